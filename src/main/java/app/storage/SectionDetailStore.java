/*
 * Declares the section-item operations: synchronous and async inserts, callback-based reads of all
 * items or of one section's items, and deletes by name, by section and name, or by section.
 */
package app.storage;

import v1.DeleteCallback;
import v1.InsertCallback;

import x1.ActionItemListCallback;

import app.cybenix.model.ActionItem;

public interface SectionDetailStore {
    void insertDetailAsync(int sectionId, ActionItem actionItem, InsertCallback callback);

    long insertDetail(int sectionId, ActionItem actionItem);

    void getAllDetails(ActionItemListCallback callback);

    void deleteDetailByName(String name, DeleteCallback callback);

    void deleteDetail(int sectionId, String name, DeleteCallback callback);

    void getDetailsBySectionId(int sectionId, ActionItemListCallback callback);

    long deleteDetailsBySectionId(int sectionId);

}
