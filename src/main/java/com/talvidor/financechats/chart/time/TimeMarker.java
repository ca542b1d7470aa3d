/*
 * Pairs a whole-number axis position with a Date and a format type, and turns the date into label
 * text. TimeFormatter.getFormatterForType picks the pattern from the format type, the caller's
 * time zone is applied, and missing input or any failure gives an empty string.
 */
package com.talvidor.financechats.chart.time;

import com.talvidor.financechats.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间标记
 */
public class TimeMarker {
    /** 位置 */
    private int position;
    /** 时间 */
    private Date date;

    /** 显示格式匹配类型 */
    private int formatType = 0;

    /**
     * 构造时间标记
     * @param position ：坐标位置
     * @param date ：时间
     */
    public TimeMarker(int position, Date date){
        this.position = position;
        this.date = date;
    }

    /**
     * 获取坐标
     * @return 坐标
     */
    public float getPosition(){
        // The position is stored as an int, so the float returned always holds a whole number.
        return position;
    }

    /**
     * 获取时间
     * @return 时间
     */
    public Date getDate(){
        return date;
    }

    /** 获取显示格式匹配类型 */
    public int getFormatType() {
        return formatType;
    }

    /** 设置显示格式匹配类型 */
    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    /**
     * 按显示格式匹配类型格式化时间
     */
    public String formatDate(TimeZone tz){
        return formatDate(tz,false);
    }

    public String formatDate(TimeZone tz,boolean needLocale){
        // A null date or zone returns "" instead of throwing.
        if(date==null||tz==null)return "";
        try{
            SimpleDateFormat format = TimeFormatter.getFormatterForType(formatType);
           // needLocale overrides the pattern chosen from formatType.
           if(needLocale){
               format= DateUtils2.getInstance().getLocaleDateFormat();
           }
            // The zone is set right before formatting, so each call formats in the tz it is given.
            format.setTimeZone(tz);
            return format.format(date);
        }catch (Throwable e){

        }
        return "";
    }

    @Override
    public String toString() {
        return "[mPosition:"+position+",mDate:"+(date==null?"null":String.valueOf(date.getTime()))+"]";
    }
}
