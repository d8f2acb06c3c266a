/*
 * Gson fills data by field name, and it stays null if the body lacks that field.
 */
package moreapps.lib.data.remote.model;

// Body of every answer: "data" holds the encoded JSON.
public class ApiResponse {
    private String data;

    public String getData() {
        return data;
    }
}
