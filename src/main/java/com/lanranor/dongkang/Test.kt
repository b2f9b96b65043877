/*
 * Counts values in shrinking prefixes of nums and returns one seen exactly once, or -99 if no
 * prefix has one.
 */
package com.lanranor.dongkang

fun singleNumber(nums: IntArray): Int {

    for (i in nums.indices) {
        var map = HashMap<Int,Int>()
        for (n in (0..nums.size - i - 1)) {
            map.put(nums[n],(map[nums[n]]?:0) + 1)

        }

        for (keys in map){
            if (keys.value==1)return keys.key
        }
    }

    return -99
}
