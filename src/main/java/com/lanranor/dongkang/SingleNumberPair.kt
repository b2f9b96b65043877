/*
 * Holds a lambda that checks every ordered pair of distinct indices and returns the indices of a
 * pair whose values sum to target.
 */
package com.lanranor.dongkang

private val singleNumberPair = { nums: IntArray, target: Int ->
    val result = IntArray(2)
    for (i in nums.indices) {

        val value1 = nums[i]
        for (number in nums.indices) {
            val value = nums[number]
            if (i==number){
                continue
            }
            // A later i with a match overwrites earlier results; with no match the result stays
            // [0, 0].
            if (value1 + value == target) {
                result[0] = i
                result[1] = number
                break
            }
        }
    }
    result
}
