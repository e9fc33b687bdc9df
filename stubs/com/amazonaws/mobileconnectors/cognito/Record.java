// Stand-in for AWS Cognito Sync's Record: one key and its string value in a dataset.
package com.amazonaws.mobileconnectors.cognito;

/**
 * A null value means the record was removed.
 */
public class Record {

    private final String key;
    private final String value;

    public Record(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
