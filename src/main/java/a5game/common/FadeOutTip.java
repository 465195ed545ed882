/*
 * Builds a short-lived yellow text tip that fades in, holds, fades out and drifts upward, then
 * reports itself done. The label sits over a background image. For two or more lines, the
 * background is assembled from stacked slices of the same image so its height follows the line
 * count. Two motion sequences run side by side: the tagged opacity sequence drives isDone through
 * onMotionFinish, while the untagged movement sequence only moves the sprite.
 */
package a5game.common;

import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

/**
 * 渐变消失的提示
 */
public class FadeOutTip extends XSprite implements XMotionDelegate {
    /**
     * Set only when the opacity sequence tagged 99 ends; owners can poll isDone to know when to
     * discard the tip.
     */
    boolean bDone;
    String tipString;
    private XLabel label;
    public static final Bitmap bgImg = XTextureCache.getInstance().getBitmap("fadeOutTipBg.png");

    public FadeOutTip(String tipString) {
        this.tipString = tipString;
        bDone = false;

        int fontSize = 18;
        // The 320x480 layout uses a smaller font, 12 instead of 18.
        if (Common.viewType == Common.VIEW_320480)
            fontSize = 12;
        label = new XLabel(tipString, fontSize, XFont.CENTER);
        label.setLayout(XLabel.LAYOUT_CENTER);
        label.setColor(0xffffff00);
        addChild(label);

        if (label.getLineNum() >= 2) {
            XSprite bgSprite = new XSprite();
            XSprite topSprite =  new XSprite(bgImg);
            
            // Half the stacked height, since each slice is a third of the texture. For a texture
            // 60 high and 3 lines: off = 60 * 3 / 6 = 30, so the top slice sits at -30, the middle
            // slices at 20 - 30 = -10 and 40 - 30 = 10, and the bottom slice at +30.
            int off = topSprite.getTextureHeight() * label.getLineNum() / 6;

            // The tile calls use indices 0, 1 and 2, each one third of the texture high: 0 for the
            // top piece, 1 for each middle row, 2 for the bottom.
            topSprite.setTile(0, topSprite.getWidth(), topSprite.getTextureHeight()/3);
            topSprite.setPos(0, 0 - off);

            XSprite[] middleSprite = new XSprite[label.getLineNum()];
            // Fills rows 1 to lineNum - 1, so a two-line label gets one middle slice between the
            // top and bottom pieces.
            for (int i = 1; i <= label.getLineNum() - 1; i++) {
                middleSprite[i] = new XSprite(bgImg);
                middleSprite[i].setTile(1, topSprite.getWidth(), topSprite.getTextureHeight()/3);
                middleSprite[i].setPos(0, topSprite.getTextureHeight()/3 * i - off);
                bgSprite.addChild(middleSprite[i]);
            }
            
            XSprite bottomSprite =  new XSprite(bgImg);
            bottomSprite.setTile(2, topSprite.getWidth(), topSprite.getTextureHeight()/3);
            bottomSprite.setPos(0, off);
            bgSprite.addChild(topSprite);
            bgSprite.addChild(bottomSprite);
            // Added with order -1 so the background draws beneath the label.
            addChild(bgSprite, -1);
        } else {
            XSprite bgSprite = new XSprite(bgImg);
            addChild(bgSprite, -1);
        }
        
        XFiniteTimeMotion[] motions;

        XSequence sequence;
        motions = new XFiniteTimeMotion[3];
        // Fade to full opacity over 0.2, hold for 1, fade to 0 over 0.2; tag 99 is the value
        // onMotionFinish checks to set bDone.
        motions[0] = new XFadeTo(0.2f, 1f);
        motions[1] = new XDelayTime(1);
        motions[2] = new XFadeTo(0.2f, 0);
        sequence = new XSequence(motions);
        sequence.tag = 99;
        sequence.setDelegate(this);
        runMotion(sequence);

        // Set after the fade sequence starts, so the tip begins fully transparent and only appears
        // through the first fade step.
        setAlpha(0);
        motions = new XFiniteTimeMotion[3];
        // Uses the same three durations as the fade sequence so both finish together, rising 10
        // while fading in and 30 more while fading out.
        motions[0] = new XMoveBy(0.2f, 0, -10);
        motions[1] = new XDelayTime(1);
        motions[2] = new XMoveBy(0.2f, 0, -30);
        sequence = new XSequence(motions);
        runMotion(sequence);

    }

    public boolean isDone() {
        return bDone;
    }

    @Override
    public void onMotionFinish(XMotion motion, XMotionNode node) {
        // The movement sequence has no tag or delegate, so only the end of the fade sequence marks
        // the tip done.
        if (motion.tag == 99) {
            bDone = true;
        }
    }

}
