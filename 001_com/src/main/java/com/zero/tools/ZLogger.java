package com.zero.tools;

import com.sy7.UnityUtils;

public class ZLogger {
   /**
    * Substitutes each argument for its "{index}" placeholder in order, with null arguments
    * becoming empty text, then passes the result to Unity as an info message.
    */
   public static void Info(String inStr, String... args){
       int i = 0;
       while(i < args.length){
           String arg = args[i];
           if(arg == null){
               arg = "";
           }
           // An argument that itself contains "{n}" for a later index gets replaced again on the
           // next pass.
           inStr = inStr.replace("{" + i + "}", arg);
           i++;
       }
       UnityUtils.call("NCallInfo",inStr);
   }

    public static void Warning(String inStr, String... args){
        int i = 0;
        while(i < args.length){
            String arg = args[i];
            if(arg == null){
                arg = "";
            }
            inStr = inStr.replace("{" + i + "}", arg);
            i++;
        }
        UnityUtils.call("NCallWarning",inStr);
    }

    public static void Error(String inStr, String... args){
        int i = 0;
        while(i < args.length){
            String arg = args[i];
            if(arg == null){
                arg = "";
            }
            inStr = inStr.replace("{" + i + "}", arg);
            i++;
        }
        UnityUtils.call("NCallError",inStr);
    }
}
