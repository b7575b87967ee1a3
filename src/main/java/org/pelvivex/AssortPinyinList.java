/*
 * Wraps a HashList built with a KeySort that maps each string to its uppercase initial, or with a
 * caller-supplied KeySort.
 */
package org.pelvivex;

import net.sourceforge.pinyin4j.PinyinHelper;

public class AssortPinyinList<G, C> {
    private HashList<G, C> hashList;

    public AssortPinyinList() {
        hashList = new HashList<>(new KeySort<String, String>() {
            @Override
            public String getKey(String str) {
                return getFirstChar(str);
            }
        });
    }

    public AssortPinyinList(KeySort keySort) {
        hashList = new HashList<>(keySort);
    }

    //得到中文首字母
    public String getFirstChar(String mystr)
    {
        String value = null;
        // An empty string throws StringIndexOutOfBoundsException here.
        char cn = mystr.charAt(0);
        String[] arr = PinyinHelper.toHanyuPinyinStringArray(cn);
        // A null array means pinyin4j has no reading, so cn is not a Chinese character. Then a–z
        // shift down 32 to A–Z, e.g. 'b' (98) becomes 'B' (66), and anything else becomes "#".
        if (arr == null) {
            if (cn >= 97 && cn <= 122) {
                cn = (char) (cn - 32);
            }
            if (cn >= 65 && cn <= 90) {
                value = String.valueOf(cn);
            } else {
                value = "#";
            }
        } else {
            // A Chinese character takes the first letter of its first pinyin reading, uppercased
            // the same way.
            value = String.valueOf((char) (arr[0].charAt(0) - 32));
        }
        return null == value ? "?" : value;
    }


    public HashList<G, C> getHashList() {
        return hashList;
    }

}
