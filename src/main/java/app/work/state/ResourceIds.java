/*
 * Eight integer IDs kept as public static, non-final fields.
 */
package app.work.state;

/**
 * Android resource IDs.
 */
public abstract class ResourceIds {
	
	/**
	 * The values run consecutively, so the eighth equals the first plus seven.
	 */
	public static int firstResId = 2131624026;
	public static int secondResId = 2131624027;
	public static int thirdResId = 2131624028;
	public static int fourthResId = 2131624029;
	public static int fifthResId = 2131624030;
	public static int sixthResId = 2131624031;
	public static int seventhResId = 2131624032;
	public static int eighthResId = 2131624033;

}
