/*
 * Orders strings by comparing their pinyin spellings without regard to case.
 */
package org.pelvivex;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按汉语拼音排序：汉字取第一个读音，其他字符照原样，不分大小写。
 */
public class LanguageComparator_CN implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return toPinyin(lhs).compareToIgnoreCase(toPinyin(rhs));
    }

    /**
     * A char with no reading (null or empty array) is kept as it is; a character with several
     * readings uses the first, in pinyin4j's spelling with a tone digit.
     */
    private static String toPinyin(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(arr == null || arr.length == 0 ? String.valueOf(c) : arr[0]);
        }
        return sb.toString();
    }
}
