package com.belmevel.bacwar.screen;

import com.badlogic.gdx.g;
import com.badlogic.gdx.math.f;
import com.belmevel.bacwar.assets.GameApp;
import com.belmevel.bacwar.assets.GameAssets;
import com.belmevel.bacwar.input.GameInput;

public final class IntroScreen extends BaseScreen
{
	private GameInput sprite;
	private final float zoom;
	
	public IntroScreen()
     { 
		super(1);
		zoom = 1;
		sprite = null;
     }
    
    @Override
    public void pause(){System.out.println("pause!");}
   
    @Override
    public void resume(){System.out.println("resume!");}
    
    @Override
    public void dispose(){super.dispose();}

	@Override
    public void update()
    {
		batch.a();
		if(GameApp.landscape){
			// With 20 units high and 12 wide, the offsets are -4 and 4, and height and width are
			// passed swapped, alongside 270.
			batch.a(GameAssets.pixel, -(GameApp.unitsHigh - GameApp.unitsWide) / 2,
					(GameApp.unitsHigh - GameApp.unitsWide) / 2,
						GameApp.unitsHigh / 2, GameApp.unitsWide / 2,
							GameApp.unitsHigh, GameApp.unitsWide,
								1.0f, 1.0f, 270);
			final f position = computePosition(GameApp.unitsWide / 2 - 3.2f,
					GameApp.unitsHigh / 2 - 3.2f,
						512 / GameApp.cellWidth * GameApp.ratioX, 512 / GameApp.cellHeight * GameApp.ratioY);
			
			batch.a(GameAssets.logo, position.a, position.b,
					256 / GameApp.cellWidth  * GameApp.ratioX,
						256 / GameApp.cellHeight  * GameApp.ratioY,	
							512 / GameApp.cellWidth  * GameApp.ratioX,
								512 / GameApp.cellHeight * GameApp.ratioY,
									1.0f, 1.0f, 270);
		}else{
			batch.a(GameAssets.pixel, 0, 0, (int)GameApp.unitsWide, (int)GameApp.unitsHigh);
			// The cast comes before the halving, so this is integer division: 11 units centres at
			// 5, not 5.5.
			batch.a(GameAssets.logo,(int)((GameApp.unitsWide - 256 / GameApp.cellWidth)) / 2,
					(int)(256 / GameApp.cellHeight) / 2,
						(int)(256 / GameApp.cellWidth), (int)(256 / GameApp.cellHeight));
		}
        batch.b();
    }
     
    @Override
    public void handleInput(final GameInput input){ 
    	// Until loadState is 1, every call starts loading again and blocks the calling thread for
    	// 500 ms.
    	if(1 == GameApp.loadState){
            final MainMenuScreen menuScreen = new MainMenuScreen(game);
    		sprite = new GameInput(menuScreen);
    		g.d.a(sprite);
    		game.setStage(sprite);
    		setScreen(menuScreen);
    	}else{
    		game.startLoading();
    		try{
    			Thread.sleep(500);
    		}catch(InterruptedException e){ }
    	}
    }
}
