package com.belmevel.bacwar.assets;

import com.belmevel.bacwar.screen.MainMenuScreen;

// LoadTask loads the remaining game assets when run
final class LoadTask implements Runnable {
    final GameApp owner;

    // LoadTask is created with the game instance it loads for
    LoadTask(GameApp game) {
        owner = game;
    }

    @Override
    public void run() {
        try {
            if(owner.game != null) {
                // store a "0" rates counter when none was saved yet
                String ratesCount = owner.game.getString("RATES_IT");
                // A stored value that is not numeric makes Integer.valueOf throw. The catch below
                // then skips loadGameTextures.
                if(ratesCount.equals("")) {
                    ratesCount = "0";
                    owner.game.putString("RATES_IT", "0");
                }

                MainMenuScreen.tutorialStep = Integer.valueOf(ratesCount);
            }

            GameAssets.loadGameTextures();
        } catch (Exception ex) {
            System.out.println("Load Exception");
        }

        // This is set even after an exception, so 1 means the attempt finished, not that it
        // succeeded.
        owner.loadState = 1;
    }
}
