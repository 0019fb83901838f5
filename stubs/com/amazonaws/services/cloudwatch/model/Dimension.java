// Stand-in for the CloudWatch SDK's Dimension model (that SDK module isn't served): a name/value
// pair; the app serialises it with Gson into its metric lines.
package com.amazonaws.services.cloudwatch.model;

public class Dimension {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Dimension withName(String name) {
        this.name = name;
        return this;
    }

    public Dimension withValue(String value) {
        this.value = value;
        return this;
    }
}
