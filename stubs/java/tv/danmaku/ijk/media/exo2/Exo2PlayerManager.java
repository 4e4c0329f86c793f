// Stand-in for the ExoPlayer-backed player manager of the GSY video player (no registry serves
// it): the app only names the class to choose it as the player kind.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
