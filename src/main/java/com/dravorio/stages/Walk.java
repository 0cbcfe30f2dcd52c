/*
 * Builds a static walking scene, with a background in the content layer and a framed group whose
 * black bars are sized to the frame.
 */
package com.dravorio.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dravorio.actors.BlackBars;
import com.dravorio.actors.SimpleActor;
import com.dravorio.comix.GdxAssets;
import com.dravorio.comix.GdxViewport;
import com.dravorio.utils.MazeNode;

public class Walk extends SimpleFrame {

    public Walk(Viewport viewport, MazeNode node) {super(viewport, node);}

    @Override
    public void populate() {
        TextureAtlas atlas = GdxAssets.getManager().get("data_na/room_6.atlas");

        Actor bg = new SimpleActor(atlas.findRegion("walk_back"));

        Group g = new Group();
        Actor frame = new SimpleActor(atlas.findRegion("walk_frame"));
        // The group takes the frame's size, so BlackBars covers exactly the framed area.
        g.setSize(frame.getWidth(), frame.getHeight());
        g.setPosition(120, GdxViewport.BOTTOM + 7);

        BlackBars borders = new BlackBars(g.getWidth(), g.getHeight());

        g.addActor(frame);
        g.addActor(borders);

        content.addActor(bg);

        super.populate();
        // Added after super.populate, so the frame and bars draw above whatever the base frame
        // adds.
        addActor(g);
    }
}
