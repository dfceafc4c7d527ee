/*
 * Adapts FuncPolicy.hasClass to PolicyCheck, so checkHas can test whether each given class name
 * loads.
 */
package com.lanvelor.common.fromfn.web.policy;

class ClassCheck implements FuncPolicy.PolicyCheck
{
   final FuncPolicy policy;

   ClassCheck(FuncPolicy policy) {
      super();
      this.policy = policy;
   }

   @Override
   public boolean check(String className) {
      return policy.hasClass(className);
   }
}
