// Stand-in for JumpToBizProfile of the WeChat open SDK (com.tencent.mm.opensdk), which the SDK
// versions Maven Central serves no longer have (the rest of the SDK is the real one): the request
// that asks WeChat to open an official account's (profileType 0) or mini program's profile.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class JumpToBizProfile {

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }
    }
}
