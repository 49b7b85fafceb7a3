/*
 * Parses text into numbers without throwing, and formats text the same way on every device locale.
 * parseInt, parseFloat and parseLong return the caller's default for null, empty or unparseable
 * text. The array parsers split on a regex and run each field through parseInt or parseFloat with
 * a default of 0, so a bad field becomes 0 and does not stop the parse.
 */
package com.badlogic.gdx.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    public static int parseInt(String value, int defaultValue){
        int retValue=defaultValue;
        if(value!=null&&!value.isEmpty()){
            try {
                retValue=Integer.parseInt(value);
            }catch (Exception e){
                // 解析错误
            };
        }
        return retValue;
    }


    /**
     * Locale.ENGLISH keeps digits and separators the same on every device, so %.1f of 1.5 gives
     * "1.5" and never "1,5".
     */
    public static String format(String format,Object... args){
        return String.format(Locale.ENGLISH,format,args).toString();
    }

    public static float parseFloat(String value, float defaultValue){
        float retValue=defaultValue;
        if(value!=null&&!value.isEmpty()){
            try {
                retValue=Float.parseFloat(value);
            }catch (Exception e){
                // 解析错误
            };
        }
        return retValue;
    }

    public static int[] parseString(String str,String splitReg){
        // str must be non-null and splitReg is a regex, so "|" or "." must be escaped. Trailing
        // empty fields are dropped by split, while an empty inner field such as the middle of
        // "1;;3" becomes 0.
        String fields[] = str.split(splitReg);
        int[] arr = new int[fields.length];
        for(int i=0;i<fields.length;i++){
           arr[i]=parseInt(fields[i],0);
        }
        return  arr;
    }

    public static float[] parseStringFloat(String str, String splitReg){
        String fields[] = str.split(splitReg);
        float[] arr = new float[fields.length];
        for(int i=0;i<fields.length;i++){
            arr[i]=parseFloat(fields[i],0);
        }
        return  arr;
    }

    /**
     * 默认Int解析，使用";"分割
     **/
    public static int[] parseString(String str){
        return parseString(str,";");
    }

    public static List<int[]> parseStringArrays(String str){
        // Groups split on ';' and the values inside a group on '_', so "1_2;3_4" gives [1,2] and
        // [3,4].
        String values[]=str.split(";");
        List<int[]> list=new ArrayList<int[]>();
        for(String v:values){
            list.add(parseString(v,"_"));
        }
        return list;
    }

    public static long parseLong(String value, long defaultValue) {
        long retValue=defaultValue;
        if(value!=null&&!value.isEmpty()){
            try {
                retValue=Long.parseLong(value);
            }catch (Exception e){
                // 解析错误
            };
        }
        return retValue;
    }
}
