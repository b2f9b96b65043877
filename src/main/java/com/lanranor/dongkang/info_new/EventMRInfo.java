/*
 * Empty class with no state or behaviour; only the type itself carries meaning.
 */
package com.lanranor.dongkang.info_new;

public class EventMRInfo {
}
