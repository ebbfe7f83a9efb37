/* Stand-in for the video size of an alpha-video player library that is not served. */
package x3

class e_2(val width: Int, val height: Int)
