package com.talvidor.networkapi.logging;

/**
 * CollectionUtils' emptiness checks under the name some callers use.
 */
public class ListUtils extends CollectionUtils {

    /**
     * The numbers of a list of number texts; texts that are not whole numbers are left out.
     */
    public static java.util.ArrayList<Integer> toIntegerList(java.util.List<String> texts) {
        java.util.ArrayList<Integer> numbers = new java.util.ArrayList<>();
        if (texts != null) {
            for (String text : texts) {
                if (text == null) {
                    continue;
                }
                try {
                    numbers.add(Integer.parseInt(text.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return numbers;
    }
}
