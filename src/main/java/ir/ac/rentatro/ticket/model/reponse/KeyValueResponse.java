/*
 * Pairs a String key with an int value, and splits a list of pairs into a list of keys and a list
 * of values.
 */
package ir.ac.rentatro.ticket.model.reponse;

import java.util.ArrayList;
import java.util.List;

public class KeyValueResponse {

    private String Key = "";
    private int Value ;


    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public static List<String> getKeys(List<KeyValueResponse> list){
        List<String> result = new ArrayList<>();
        for (KeyValueResponse item : list){
            result.add(item.getKey());
        }

        return result;
    }

    /**
     * Walks the list in the same order as getKeys, so index i in both results comes from one
     * element; a null list throws in the loop.
     */
    public static List<Integer> getValues(List<KeyValueResponse> list){
        List<Integer> result = new ArrayList<>();
        for (KeyValueResponse item : list){
            result.add(item.getValue());
        }

        return result;
    }
}
