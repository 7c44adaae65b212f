package app.gesture2;

/**
 * Fields are set once in the constructor and never changed.
 */
public class KeyValue {
    private String key, value;
    /**
   * Constructor
   *
   * @param key String
   * @param value String
   */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public String getValue() {
        return value;
    }
    public String getKey() {
        return key;
    }
}
