// Stand-in for the bundled ads SDK's exit effect; the rest of that SDK is not available.
package icamera.photo.camerahd.os12.animation;

class ExitEffect {
}
