/*
 * Limits an edit field to a decimal number with at most integerDigits characters before the point
 * and decimalDigits after it, by checking the whole text that each edit would produce.
 */
package com.talvidor.commonmodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
        private int integerDigits;
        private int decimalDigits;

        public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // 将输入的内容和原有内容合并为一个新的字符串
        StringBuilder builder = new StringBuilder(dest);
        // Returning null keeps the edit and returning an empty string discards it. With limits 3
        // and 2, 123.45 passes, 1234 fails, .5 fails on the leading point, 12.345 fails on the
        // third decimal, and 1.2.3 fails the single-point check.
        builder.replace(destStart, destEnd, source.subSequence(sourceStart, sourceEnd).toString());

        // 检查小数点位置
        int dotPos = builder.indexOf(".");
        // 检查小数点位置是否唯一
        if (dotPos != builder.lastIndexOf(".")) {
            return "";
        }

        if (dotPos < 0) {
            // 没有小数点
            if (builder.length() > integerDigits) {
                return "";
            } else {
                return null;
            }
        }
        // 输入第一个字符时就是小数点, 不合法
        if (dotPos == 0) {
            return "";
        }

        // 检查整数位数
        if (dotPos > integerDigits) {
            return "";
        }

        // 检查小数位数
        if (builder.length() - dotPos - 1 > decimalDigits) {
            return "";
        }

        // 合法输入
        return null;
    }
}
