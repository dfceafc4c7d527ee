/*
 * Fills {n} placeholders from the given strings and forwards the text to UnityUtils.call, under
 * one of three method names chosen by level.
 */
package com.zero.tools;

import com.sy7.UnityUtils;

public class ZLogger {
   public static void Info(String inStr, String... args){
       UnityUtils.call("NCallInfo",fill(inStr, args));
   }

    public static void Warning(String inStr, String... args){
        UnityUtils.call("NCallWarning",fill(inStr, args));
    }

    public static void Error(String inStr, String... args){
        UnityUtils.call("NCallError",fill(inStr, args));
    }

   private static String fill(String inStr, String... args){
       // With no arguments the text is passed on untouched, so braces need no escaping then.
       if(args.length > 0){
           // Placeholders are taken from the original text only; inserted arguments are not
           // scanned again.
           StringBuilder out = new StringBuilder();
           int pos = 0;
           while(pos < inStr.length()){
               int i = 0;
               // Finds the first index whose placeholder starts at pos; "{1}" doesn't match "{10}"
               // because of the closing brace.
               while(i < args.length && !inStr.startsWith("{" + i + "}", pos)){
                   i++;
               }
               if(i < args.length){
                   // For example, "a{0}b{1}{2}" with ["x", null] gives "axb{2}": the null argument
                   // becomes empty, and a placeholder with no matching argument is copied as plain
                   // text.
                   String arg = args[i];
                   if(arg == null){
                       arg = "";
                   }
                   out.append(arg);
                   pos += ("{" + i + "}").length();
               } else {
                   out.append(inStr.charAt(pos));
                   pos++;
               }
           }
           inStr = out.toString();
       }
       return inStr;
   }
}
