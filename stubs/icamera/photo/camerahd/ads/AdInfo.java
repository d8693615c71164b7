// Stand-in for the ads service's ad description; the real SDK is not available.
package icamera.photo.camerahd.ads;

public class AdInfo {
}
