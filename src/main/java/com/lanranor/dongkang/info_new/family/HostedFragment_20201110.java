package com.lanranor.dongkang.info_new.family;

import com.lanranor.dongkang.fragment_new.HostedFragment_20190710;

/**
 * The hosted page of a family member, opened by HostedActivity_202011: the same page as
 * HostedFragment_20190710 under the name the family screens use.
 */
public class HostedFragment_20201110 extends HostedFragment_20190710 {
}
