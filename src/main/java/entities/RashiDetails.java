/*
 * Public mutable fields for one rashi: id, name, message and image URL.
 */
package entities;

public class RashiDetails {
	public int rashiId;
	public String rashiName;
	public String message;
	public String image_url;

}
