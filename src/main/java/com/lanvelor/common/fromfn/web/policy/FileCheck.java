package com.lanvelor.common.fromfn.web.policy;

class FileCheck implements FuncPolicy.PolicyCheck
{
   final FuncPolicy policy;

   FileCheck(FuncPolicy fp) {
      super();
      policy = fp;
   }

   @Override
   public boolean check(String str) {
      return (policy.hasFile(str));
   }
}
