/*
 * Maps progress within a start–end window to a pair of alpha values.
 */
package app.clip;

interface FadeStrategy {

    FadeAlphaPair interpolate(float progress, float startProgress, float endProgress);
}
