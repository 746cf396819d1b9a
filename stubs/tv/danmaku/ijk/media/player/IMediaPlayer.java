// Stand-in for ijkplayer (native video player): the player interface the app's video view reports with.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();
}
