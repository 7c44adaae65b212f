/*
 * Declares reading all sections, inserting one and deleting one by id.
 */
package app.storage;

import v1.SectionCallback;

import app.cybenix.model.ActionSection;

public interface SectionStore {
    void getAllSections(SectionCallback callback);

    long insertSection(ActionSection actionSection);

    boolean deleteSection(int id);
}
