/*
 * Adapts FuncPolicy.hasFile to PolicyCheck, so checkHas can test names against entries of the
 * installed package file.
 */
package com.lanvelor.common.fromfn.web.policy;

class FileCheck implements FuncPolicy.PolicyCheck
{
   final FuncPolicy policy;

   FileCheck(FuncPolicy policy) {
      super();
      this.policy = policy;
   }

   @Override
   public boolean check(String fileName) {
      return (policy.hasFile(fileName));
   }
}
