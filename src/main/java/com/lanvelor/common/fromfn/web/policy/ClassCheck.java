package com.lanvelor.common.fromfn.web.policy;

class ClassCheck implements FuncPolicy.PolicyCheck
{
   final FuncPolicy policy;

   ClassCheck(FuncPolicy fp) {
      super();
      policy = fp;
   }

   @Override
   public boolean check(String str) {
      return policy.hasClass(str);
   }
}
