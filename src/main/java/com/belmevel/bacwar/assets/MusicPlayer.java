package com.belmevel.bacwar.assets;

import com.badlogic.gdx.audio.Music;

// MusicPlayer centralizes background music playback control
public final class MusicPlayer {
    // musicTracks are the three background tracks: theme1, theme, opening
    static Music[] musicTracks = {
        GameAssets.themeMusic1,
        GameAssets.themeMusic,
        GameAssets.openingMusic
    };

    // reset takes the tracks as GameAssets holds them now, so tracks loaded after the first use
    // are played too
    public static void reset() {
        musicTracks = new Music[] {
            GameAssets.themeMusic1,
            GameAssets.themeMusic,
            GameAssets.openingMusic
        };
    }

    // playAllMusic plays every track that is not playing
    public static void playAllMusic() {
        // The array copies the field values from the moment MusicPlayer is first initialized or
        // reset. Loading music later does not update it, and a null entry throws here.
        for(int i = 0; i < musicTracks.length; i++) {
            if(!musicTracks[i].isPlaying()) {
                musicTracks[i].play();
            }
        }
    }

    // setMusicTrack switches to the track at index, or acts only on that track when forceStop is true
    public static void setMusicTrack(int index, boolean forceStop) {
        // The valid index range is 0 to 2. Only the forceStop path checks the entry for null.
        if(!forceStop) {
            for(int i = 0; i < musicTracks.length; i++) {
                if(index != i) {
                    musicTracks[i].stop();
                }
            }

            if(!musicTracks[index].isPlaying()) {
                musicTracks[index].play();
            }
        } else {
            if(musicTracks[index] != null) {
                if(musicTracks[index].isPlaying()) {
                    musicTracks[index].pause();
                }
            }
        }
    }
}
