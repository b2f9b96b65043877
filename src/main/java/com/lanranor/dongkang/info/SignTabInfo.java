package com.lanranor.dongkang.info;

import java.util.List;

/**
 * Reply of a sign-up or answer sheet sent: status, message and the ids the server gives back.
 */
public class SignTabInfo extends BaseInfo {
    public List<String> body;
}
