package com.dravorio.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.comix.GdxAssets;

/**
 * An image button drawn scale times its region, at actor scale 1. It shrinks a little while
 * pressed. Overrides of clicked() should call super to keep the click sound.
 */
public class UIButton extends SimpleActor {

    public UIButton(TextureRegion region, float scale) {
        super(region);
        setSize(getWidth() * scale, getHeight() * scale);
        setOrigin(Align.center);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setScale(0.9f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setScale(1f);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                UIButton.this.clicked();
            }
        });
    }

    public void clicked() {
        GdxAssets.playClick();
    }
}
