/*
 * Runs a level-select map screen with five levels. setPhase is called with phases 0 to 3 to build
 * it. Phase 1 must come before 2, because phase 2 reads the map sprite that phase 1 loads. Phase 0
 * must come before 3, because phase 3 uses the message box and text animator that phase 0 creates.
 * After that, handleKey and handlePointer only record input into fields, and update consumes it
 * once per tick, moves the selection, eases the scroll and returns a result code that paint does
 * not need. While a dialog object exists, it takes over input, update and paint completely.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen
{

    /**
     * Hint panel width, fixed at construction as 60% of the screen width; for example, 240 px
     * gives 144.
     */
    private int panelWidth = Platform.getWidth() * 60 / 100;
    /**
     * Index 0..4 of the highlighted level, shared by all instances because it is static; it
     * indexes labelIds, GameData.scores, sprites, map frames and nodeCoords.
     */
    public static int selected;
    /**
     * String ids looked up through Platform.getString for each level's title; there must be one
     * entry per level.
     */
    public static final int[] labelIds = { 112, 113, 114, 115, 116 };

    // Scroll offsets in 1/128 fixed point
    private int scrollX;
    /**
     * paint draws the map at -(scroll >> 7), so a larger value shifts the map left or up.
     */
    private int scrollY;

    /**
     * Formatted score line for the panel; null hides the whole panel in paint.
     */
    private String hintText;
    /**
     * Amount subtracted from the shown score on the next refreshHint; it is then reset to zero, so
     * it applies once.
     */
    private static int pendingUpdates;
    /**
     * Background map whose frames 0..4 give the node rectangles; its bounds also clamp the scroll.
     */
    private Sprite map;
    /**
     * Slots 0..4 are the highlight animation of each level, 5..9 are markers for levels with a
     * score of at least 0, and 10 is drawn on a level whose score is -1.
     */
    private Sprite[] sprites;
    private Sprite[] headerSprites;
    /**
     * Slots 2..9 are panel edges and corners as used in paint; 10..12 are badges picked by the
     * rating in scores[selected + 5].
     */
    public static Sprite[] frameSprites;
    private Sprite badge;

    /**
     * Pairs of arrow sprites: 0/1 above the node and 2/3 below it, where the second of each pair
     * is shown while its timer runs.
     */
    private Sprite[] arrowSprites;

    private KeyHandler keyHandler;
    private TextAnimator effects;
    /**
     * While non-null, this dialog receives all input, update and paint, and the map is frozen.
     */
    private DialogScreen dialog;

    /**
     * Indexed as [level][vertex][0 for x, 1 for y]; it holds four vertices per level.
     */
    private int[][][] pathTable;

    /**
     * Bit set on press and cleared on release; bits are 1, 2, 4, 8 and 16 from the key-action
     * mapping in handleKey.
     */
    private int keysPressed;
    /**
     * Set on press but cleared only by clearKeys, so a press and release that fall between two
     * updates still counts once.
     */
    private int keysDown;
    private int keysReleased;

    /**
     * Bit n is set while the key with character code 48 + n is held.
     */
    private int digitKeys;

    /**
     * One-shot key from a type-3 event, or -1 for none; update reacts to 13 and 0.
     */
    private int lastKey = -1;
    /**
     * Set when the already-selected level is tapped again; update treats it like confirm.
     */
    private boolean moved;
    private boolean touchPending;
    private int touchX, touchY;

    /**
     * When true, update stops all sounds and restarts the screen's sounds, then clears it.
     */
    private boolean repaintNeeded;
    /**
     * Counts down by dt from 300 after a step to a higher index; while it is above zero, the lower
     * arrow uses its second sprite.
     */
    private int hintTimer;
    public static String context;
    /**
     * x, y, width and height of map frames 0..4, four ints per level.
     */
    private int[] nodeCoords;

    /**
     * Level the scroll last settled on; paint draws arrows only when this equals selected.
     */
    private int selectPhase;

    /**
     * Counts down by dt from 300 after a step to a lower index; while it is above zero, the upper
     * arrow uses its second sprite.
     */
    private int alertTimer;

    /**
     * Unknown phase numbers return without doing anything.
     */
    public final void setPhase(int p) {
        switch (p) {
            case 0: {
                hintTimer = 0;
                alertTimer = 0;
                repaintNeeded = true;
                // -1 matches no level, so the first update refreshes the hint and scrolls to the
                // selection.
                selectPhase = -1;
                context = Platform.getString(labelIds[selected]);
                keyHandler = new KeyHandler();
                keyHandler.reset();
                keyHandler.load();
                effects = new TextAnimator(Platform.getHeight() * 80 / 100);

                // Hit polygons of the five levels, converted to 1/128 fixed point below
                pathTable = new int[5][4][2];

                pathTable[0][0][0] = -214;
                pathTable[0][0][1] = -109;
                pathTable[0][1][0] = -177;
                pathTable[0][1][1] = -119;
                pathTable[0][2][0] = -56;
                pathTable[0][2][1] = -64;
                pathTable[0][3][0] = -192;
                pathTable[0][3][1] = -42;

                // Neighbouring polygons share an edge; for example, level 1's first two vertices
                // are level 0's last two in reverse order, so the strip has no gaps between
                // levels.
                pathTable[1][0][0] = -192;
                pathTable[1][0][1] = -42;
                pathTable[1][1][0] = -56;
                pathTable[1][1][1] = -64;
                pathTable[1][2][0] = 3;
                pathTable[1][2][1] = -7;
                pathTable[1][3][0] = -168;
                pathTable[1][3][1] = 34;

                pathTable[2][0][0] = -168;
                pathTable[2][0][1] = 34;
                pathTable[2][1][0] = 3;
                pathTable[2][1][1] = -7;
                pathTable[2][2][0] = 16;
                pathTable[2][2][1] = 40;
                pathTable[2][3][0] = -145;
                pathTable[2][3][1] = 91;

                pathTable[3][0][0] = -145;
                pathTable[3][0][1] = 91;
                pathTable[3][1][0] = 16;
                pathTable[3][1][1] = 40;
                pathTable[3][2][0] = 160;
                pathTable[3][2][1] = 101;
                pathTable[3][3][0] = -23;
                pathTable[3][3][1] = 169;

                pathTable[4][0][0] = -23;
                pathTable[4][0][1] = 169;
                pathTable[4][1][0] = 160;
                pathTable[4][1][1] = 101;
                pathTable[4][2][0] = 172;
                pathTable[4][2][1] = 153;
                pathTable[4][3][0] = 121;
                pathTable[4][3][1] = 245;

                // Shifting by 7 multiplies by 128, so -214 becomes -27392, the same scale update
                // uses for touch points.
                for (int i = 0; i < 5; i++) {
                    for (int j = 0; j < 4; j++) {
                        pathTable[i][j][0] <<= 7;
                        pathTable[i][j][1] <<= 7;
                    }
                }
                return;
            }

            case 1: {

                // Phase 2 reads this sprite's frames, so phase 1 must run first.
                map = SpriteCache.getSprite(131116);

                sprites = new Sprite[11];
                sprites[0] = SpriteCache.getSprite(131114);
                sprites[1] = SpriteCache.getSprite(131117);
                sprites[2] = SpriteCache.getSprite(131118);
                sprites[3] = SpriteCache.getSprite(131119);
                sprites[4] = SpriteCache.getSprite(131115);
                sprites[5] = SpriteCache.getSprite(131192);
                sprites[6] = SpriteCache.getSprite(131193);
                sprites[7] = SpriteCache.getSprite(131191);
                sprites[8] = SpriteCache.getSprite(131194);
                sprites[9] = SpriteCache.getSprite(131195);
                sprites[10] = SpriteCache.getSprite(131113);
                arrowSprites = new Sprite[4];
                arrowSprites[0] = SpriteCache.getSprite(131078);
                arrowSprites[1] = SpriteCache.getSprite(131080);
                arrowSprites[2] = SpriteCache.getSprite(131081);
                arrowSprites[3] = SpriteCache.getSprite(131083);

                headerSprites = new Sprite[3];
                // paint uses slot 0 as the repeating middle tile, slot 1 as the left cap and slot
                // 2 as the right cap.
                headerSprites[1] = SpriteCache.getSprite(131437);
                headerSprites[0] = SpriteCache.getSprite(131438);
                headerSprites[2] = SpriteCache.getSprite(131439);
                frameSprites = new Sprite[13];
                frameSprites[0] = SpriteCache.getSprite(131451);
                frameSprites[1] = SpriteCache.getSprite(131452);
                frameSprites[2] = SpriteCache.getSprite(131453);
                frameSprites[3] = SpriteCache.getSprite(131454);
                frameSprites[4] = SpriteCache.getSprite(131455);
                frameSprites[5] = SpriteCache.getSprite(131456);
                frameSprites[6] = SpriteCache.getSprite(131457);
                frameSprites[7] = SpriteCache.getSprite(131458);
                frameSprites[8] = SpriteCache.getSprite(131459);
                frameSprites[9] = SpriteCache.getSprite(131460);
                frameSprites[10] = SpriteCache.getSprite(131461);
                frameSprites[11] = SpriteCache.getSprite(131462);
                frameSprites[12] = SpriteCache.getSprite(131463);
                return;
            }

            case 2: {
                // Twenty ints hold five frames of four values each.
                nodeCoords = new int[20];
                int i = 0;
                int j = 0;
                // i steps by 4 and j by 1, so frame 2 fills slots 8..11.
                while (i < nodeCoords.length) {
                    nodeCoords[i] = map.frame(j).x;
                    nodeCoords[i + 1] = map.frame(j).y;
                    nodeCoords[i + 2] = map.frame(j).width;
                    nodeCoords[i + 3] = map.frame(j).height;
                    i += 4;
                    j++;
                }
                return;
            }

            case 3: {
                // Only the first level whose progress is 0 is considered, and runScript fires only
                // on the first visit. Level 0 also opens the intro dialog, levels 1..4 move the
                // selection there, and once all progress is non-zero, a visit to level 4 runs
                // script 26 and opens the second dialog.
                if (GameData.progress[0] == 0) {
                    if (runScript(25)) {
                        openDialog(true);
                    }
                } else if (GameData.progress[1] == 0) {
                    if (runScript(20)) {
                        selected = 1;
                    }
                } else if (GameData.progress[2] == 0) {
                    if (runScript(21)) {
                        selected = 2;
                    }
                } else if (GameData.progress[3] == 0) {
                    if (runScript(22)) {
                        selected = 3;
                    }
                } else if (GameData.progress[4] == 0) {
                    if (runScript(23)) {
                        selected = 4;
                    }
                } else if (selected == 4) {
                    if (GameData.progress[4] >= 1 && runScript(26)) {
                        openDialog(false);
                    }
                }
                // Forced, so the panel matches the possibly changed selection; dataDirty marks the
                // game data for saving.
                refreshHint(true);
                GameData.dataDirty = true;
                return;
            }

            default: {
                return;
            }
        }
    }

    /**
     * Type 0 sets bits and type 1 clears them, so they act as press and release; type 3 stores a
     * one-shot key. Any other type is ignored.
     */
    public final void handleKey(int key, int type)
    {
        // A dialog receives all key input and keeps its own held and digit masks, built with the
        // same mapping as below; the screen's own masks stay untouched.
        if (dialog != null) {
            if (dialog.menu.isActive()) {
                dialog.menu.onKey(key, type);
            }
            dialog.panel.handleKey(key, type);
            if (type == 0 || type == 1) {
                int keyAction = Platform.getKeyAction(key);
                int keyMask = 0;
                // Actions 52, 54, 50, 56 and 53 map to bits 1, 2, 4, 8 and 16; any other action
                // gives mask 0, so it changes nothing.
                switch (keyAction) {
                    case 50: {
                        keyMask = 4;
                        break;
                    }
                    case 56: {
                        keyMask = 8;
                        break;
                    }
                    case 53: {
                        keyMask = 16;
                        break;
                    }
                    case 54: {
                        keyMask = 2;
                        break;
                    }
                    case 52: {
                        keyMask = 1;
                        break;
                    }
                }
                if (type == 0) {
                    dialog.heldKeys |= keyMask;
                    if (key >= 48 && key <= 57) {
                        // Character code 53 sets bit 5.
                        dialog.digitMask |= 1 << key - 48;
                    }
                } else {
                    dialog.heldKeys &= ~keyMask;
                    if (key >= 48 && key <= 57) {
                        dialog.digitMask &= ~(1 << key - 48);
                    }
                }
            } else if (type == 3) {
                dialog.lastKey = key;
            }
            return;
        }
        // Action 53 skips the running text animation, but only in state 1 with a non-negative
        // position.
        if (effects.state == 1 && effects.position >= 0 && Platform.getKeyAction(key) == 53) {
            effects.skip();
        }
        if (keyHandler.isActive()) {
            keyHandler.onKey(key, type);
        }
        if (type == 0 || type == 1) {
            int keyAction = Platform.getKeyAction(key);
            int keyMask = 0;
            switch (keyAction) {
                case 50: {
                    keyMask = 4;
                    break;
                }
                case 56: {
                    keyMask = 8;
                    break;
                }
                case 53: {
                    keyMask = 16;
                    break;
                }
                case 54: {
                    keyMask = 2;
                    break;
                }
                case 52: {
                    keyMask = 1;
                    break;
                }
            }
            if (type == 0) {
                keysPressed |= keyMask;
                keysDown |= keyMask;
                if (key >= 48 && key <= 57) {
                    digitKeys |= 1 << key - 48;
                }
                // Key 0 opens all locked levels while the cheat is armed
                if (GameData.cheatArmed && key == 48) {
                    // Only entries equal to -1 become 0; existing scores are kept.
                    for (byte i = 0; i < GameData.scores.length; i++) {
                        if (GameData.scores[i] == -1) {
                            GameData.scores[i] = 0;
                        }
                    }
                }
            } else {
                // keysDown is deliberately left set here, so a tap is still seen by the next
                // update.
                keysPressed &= ~keyMask;
                keysReleased |= keyMask;
                if (key >= 48 && key <= 57) {
                    digitKeys &= ~(1 << key - 48);
                    return;
                }
            }
        } else if (type == 3) {
            lastKey = key;
        }
    }

    public final void handlePointer(int x, int y, int type) {
        // An active dialog menu takes the pointer. Otherwise, a press above the bottom bar marks
        // the dialog as touched, which update treats as confirm.
        if (dialog != null) {
            if (dialog.menu.isActive()) {
                dialog.menu.onPointer(x, y, type);
            } else {
                if (y < Platform.getHeight() - Platform.getBarHeight() &&
                    type == 0) {
                    dialog.touched = true;
                }
                dialog.panel.handlePointer(x, y, type);
            }
            return;
        }
        if (effects.state == 1 && effects.position >= 0 && type == 0) {
            effects.skip();
        }
        // While the message box is active, it consumes the pointer and the map sees no touch.
        if (keyHandler.isActive()) {
            keyHandler.onPointer(x, y, type);
            return;
        }
        // Only presses in the top 99% of the screen are kept, and only the latest one before the
        // next update counts.
        if (type == 0 && y < Platform.getHeight() * 99 / 100) {
            touchPending = true;
            touchX = x;
            touchY = y;
        }
    }

    /**
     * Returns -1 to stay on the screen, -2 to enter the selected level and 7 when key 13 arrives.
     * With a dialog open, it always returns -1.
     */
    public final int update(int dt) {
        if (repaintNeeded) {
            Platform.stopSounds();
            if (GameData.scores[selected] >= 0) {
                Platform.playSound(0, 0);
            }
            Platform.playSound(13, 0);
            repaintNeeded = false;
        }
        if (alertTimer > 0) {
            alertTimer = Math.max(0, alertTimer - dt);
        }
        if (hintTimer > 0) {
            hintTimer = Math.max(0, hintTimer - dt);
        }
        if (dialog != null) {
            DialogScreen dialogReq = dialog;
            int result;
            // busy is set after a close attempt; on the next tick it plays sound 15, plus sound 14
            // unless the dialog's linkId equals GameTables.linksB.
            if (dialogReq.busy) {
                Platform.stopSounds();
                Platform.playSound(15, 0);
                if (dialogReq.linkId != GameTables.linksB) {
                    Platform.playSound(14, 0);
                }
                dialogReq.busy = false;
            }
            if (dialogReq.menu.isActive()) {
                dialogReq.menu.processKey(dialogReq.lastKey, dialogReq.heldKeys);
                dialogReq.tick();
            }
            // Leaving this block with result -2 means the dialog has ended; falling through gives
            // -1 and keeps it open.
            closing: {
                // A menu result of 2 asks the dialog to close; close returning false ends it.
                if (dialogReq.menu != null && dialogReq.menu.update(dt) == 2) {
                    dialogReq.busy = true;
                    if (!dialogReq.close()) {
                        dialogReq.closeDialog();
                        result = -2;
                        break closing;
                    }
                }
                boolean confirm = (dialogReq.heldKeys & 16) != 0 || dialogReq.touched;
                if (dialogReq.lastKey != -1 || confirm) {
                    // Key 15 or confirm tries close, and key 14 ends the dialog at once; any other
                    // key only marks it busy.
                    if (dialogReq.lastKey != 15 && !confirm) {
                        if (dialogReq.lastKey == 14) {
                            GameData.actionTaken = true;
                            dialogReq.closeDialog();
                            result = -2;
                            break closing;
                        }
                    } else {
                        GameData.actionTaken = true;
                        if (!dialogReq.close()) {
                            dialogReq.closeDialog();
                            result = -2;
                            break closing;
                        }
                    }
                    dialogReq.busy = true;
                }
                dialogReq.tick();
                dialogReq.touched = false;
                if (dialogReq.cursor != null) {
                    dialogReq.cursor.update(dt);
                }
                dialogReq.panel.update(dt);
                result = -1;
            }
            // After the dialog ends, the map resumes with fresh sounds, and level 0's script may
            // run now that no dialog blocks it.
            if (result == -2) {
                dialog = null;
                repaintNeeded = true;
                if (GameData.scores[0] == 0 && runScript(0)) {
                    selected = 0;
                }
            }
            return -1;
        }
        // The message box eats this tick's keys, and clearing them stops the map from also acting
        // on them.
        if (keyHandler.isActive()) {
            keyHandler.processKey(lastKey, keysPressed);
            clearKeys();
        }
        // A touch is checked first against the two arrow boxes placed screen height / 5 above and
        // below the selected node, then against the level polygons.
        if (touchPending && isUnlocked(selected)) {
            repaintNeeded = true;
            int offsetX = -(scrollX >> 7);
            int offsetY = -(scrollY >> 7);
            int topX = arrowSprites[2].extentX();
            int topY = arrowSprites[2].extentY();
            // Left edge that centres an arrow of width topX on the screen.
            int screenCx = (Platform.getWidth() >> 1) - (topX >> 1);
            int selOffsetY = offsetY + map.frame(selected).y - arrowSprites[2].top();

            // With a screen height of 320, the upper box sits 64 px above the node's top minus the
            // arrow's top offset.
            if (selected > 0 && Collision.overlaps(touchX, touchY, screenCx, selOffsetY - Platform.getHeight() / 5, topX, topY) && isUnlocked(selected - 1)) {
                selected--;
            } else if (selected < 4 && Collision.overlaps(touchX, touchY, screenCx, selOffsetY + Platform.getHeight() / 5, topX, topY) && isUnlocked(selected + 1)) {
                selected++;
            } else {
                // << binds looser than -, so this is (touchX - offsetX) * 128; for example, touch
                // 100 with offsetX -40 gives 17920 in map space.
                int tx = touchX - offsetX << 7;
                int ty = touchY - offsetY << 7;
                for (int i = 0; i < 5; i++) {
                    if (Collision.inside(tx, ty, pathTable[i]) && isUnlocked(i)) {
                        // A second tap on the same level sets moved, and the confirm branch below
                        // then enters it.
                        if (selected != i) {
                            selected = i;
                        } else {
                            moved = true;
                        }
                        break;
                    }
                }
            }
        }
        touchPending = false;
        if (lastKey != -1) {
            // Key 13 stops the sounds and leaves the screen with 7.
            if (lastKey == 13) {
                clearKeys();
                Platform.stopSounds();
                return 7;
            }
            // Key 0 enters only levels whose score is at least 0; a level at -1 stays on the
            // screen.
            if (lastKey == 0) {
                clearKeys();
                if (GameData.scores[selected] >= 0) {
                    Counter.value = 0;
                    Platform.stopSounds();
                    if (!GameData.done[0]) {
                        GameData.done[0] = true;
                    }
                    GameData.dataDirty = true;
                    return -2;
                }
                return -1;
            }
        } else if ((keysPressed & 16) != 0 || moved || (keysDown & 16) != 0) {
            clearKeys();
            touchPending = false;
            moved = false;
            if (GameData.scores[selected] >= 0) {
                if (!GameData.done[0]) {
                    GameData.done[0] = true;
                }
                GameData.dataDirty = true;
                return -2;
            }
            return -1;
        } else if ((keysPressed & 4) != 0 || (keysDown & 4) != 0) {
            if (selected > 0 && isUnlocked(selected - 1)) {
                selected--;
            }
            clearKeys();
            repaintNeeded = true;
            alertTimer = 300;
        } else if ((keysPressed & 8) != 0 || (keysDown & 8) != 0) {
            if (selected < 4 && isUnlocked(selected + 1)) {
                selected++;
            }
            clearKeys();
            repaintNeeded = true;
            hintTimer = 300;
        } else if ((keysPressed & 2) != 0 || (keysDown & 2) != 0) {
            clearKeys();
        } else if ((keysPressed & 1) != 0 || (keysDown & 1) != 0) {
            clearKeys();
        }
        // Runs every tick until the scroll reaches the selected node.
        if (selectPhase != selected) {
            refreshHint(true);
            int i = selected;
            // Scroll towards the selected node, clamped to the map bounds
            int targetX = nodeCoords[i << 2] - (Platform.getWidth() >> 1);
            int negTx = -targetX;
            if (negTx - map.minX() > 0) {
                targetX = -map.minX();
            } else if (negTx + (map.extentX() - map.minX()) < Platform.getWidth()) {
                targetX = -(Platform.getWidth() - (map.extentX() - map.minX()));
            }
            // Moves 50 * dt fixed-point units per tick and snaps onto the target on overshoot; dt
            // 50 gives 2500, about 19.5 px.
            int tx = targetX << 7;
            if (tx < scrollX) {
                scrollX -= dt * 50;
                if (tx >= scrollX) {
                    scrollX = tx;
                }
            } else if (tx > scrollX) {
                scrollX += dt * 50;
                if (tx <= scrollX) {
                    scrollX = tx;
                }
            }
            int targetY = nodeCoords[(i << 2) + 1] - (Platform.getHeight() >> 1);
            int negTy = -targetY;
            if (negTy - map.top() > 0) {
                targetY = -map.top();
            } else if (negTy + (map.extentY() - map.top()) < Platform.getHeight()) {
                targetY = -(Platform.getHeight() - (map.extentY() - map.top()));
            }
            int ty = targetY << 7;
            if (ty < scrollY) {
                scrollY -= dt * 50;
                if (ty >= scrollY) {
                    scrollY = ty;
                }
            } else if (ty > scrollY) {
                scrollY += dt * 50;
                if (ty <= scrollY) {
                    scrollY = ty;
                }
            }
            // The title text changes only when both axes have arrived.
            if (tx == scrollX && ty == scrollY) {
                selectPhase = selected;
                context = Platform.getString(labelIds[selected]);
            }
        }
        // Only the selected level's highlight animates, but slot 10 always animates.
        if (selected >= 0 && selected < 5 && isUnlocked(selected)) {
            sprites[selected].animate(dt);
        }
        sprites[10].animate(dt);
        // Without force, this rebuilds only when pendingUpdates is above zero.
        refreshHint(false);
        // A result of 2 from the message box restarts the sounds on the next update.
        if (keyHandler != null && keyHandler.update(dt) == 2) {
            repaintNeeded = true;
        }
        // The text animation advances only while the message box is visible.
        if (effects != null && keyHandler != null && keyHandler.isVisible()) {
            effects.update(dt);
        }
        return -1;
    }

    /**
     * Returns true for 0..4 and false otherwise, so the callers also use it as a range check;
     * whether a level is locked is shown by a score of -1.
     */
    public static boolean isUnlocked(int level) {
        switch (level) {
            case 0: {
                return true;
            }
            case 1: {
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                return true;
            }
            case 4: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * The argument to open is 1 for the intro and 2 otherwise; if open fails, the dialog is
     * dropped and the map stays active.
     */
    private void openDialog(boolean intro) {
        if (intro) {
            dialog = new DialogScreen(keyHandler);
            if (!dialog.open(1)) dialog = null;
        } else {
            dialog = new DialogScreen(keyHandler);
            if (!dialog.open(2)) dialog = null;
        }
    }

    /**
     * spawnRules[level] holds (type, id) pairs. Type 2 starts the text animation with that id, and
     * any other type shows string id in the message box with that type. done[0] is also set when a
     * level is entered in update, so script 0 stops running after that.
     */
    private boolean runScript(int level) {
        int type;
        if (!GameData.done[level]) {
            for (int i = 0; i < GameTables.spawnRules[level].length; i += 2) {
                type = GameTables.spawnRules[level][i];
                if (type == 2) {
                    effects.start(GameTables.spawnRules[level][i + 1], 0);
                } else {
                    keyHandler.show(Platform.getString(GameTables.spawnRules[level][i + 1]), GameTables.spawnRules[level][i]);
                }
            }
            GameData.done[level] = true;
            return true;
        }
        return false;
    }

    public static void setPendingUpdates(int count) {
        pendingUpdates = count;
    }

    /**
     * For example, score 7 with 3 pending shows 4 and clears the pending amount, so the next
     * forced refresh shows 7. A level at -1 with pending updates shows 0.
     */
    private void refreshHint(boolean force) {
        if (GameData.scores[selected] >= 0 || pendingUpdates != 0) {
            if (pendingUpdates > 0 || force) {
                int score = GameData.scores[selected] - pendingUpdates;
                pendingUpdates = 0;
                if (score < 0) score = 0;
                hintText = Platform.format(Platform.getString(109), new String[]{score + ""});
                // A badge appears only when every piece of the level is collected and its rating
                // is above zero; rating 1 picks frameSprites[10] and rating 3 picks
                // frameSprites[12].
                if (GameData.pieces[selected] != null && GameData.pieceCounts[selected] >= GameData.pieces[selected].length && GameData.scores[selected + 5] > 0) {
                    badge = frameSprites[10 + GameData.scores[selected + 5] - 1];
                    badge.setState(1);
                    badge.setFrame(badge.currentFrame());
                } else {
                    badge = null;
                }
            }
        } else {
            hintText = null;
            badge = null;
        }
    }

    /**
     * digitKeys is left as it is.
     */
    private void clearKeys()
    {
        lastKey = -1;
        keysPressed = 0;
        keysDown = 0;
        keysReleased = 0;
    }

    public final void paint(Graphics g) {
        // The dialog is drawn only when it has a cursor, and its panel stays hidden while its menu
        // is active.
        if (dialog != null) {
            if (dialog.cursor != null) {
                dialog.cursor.setPosition(Platform.getWidth() >> 1, Platform.getHeight() >> 1);
                dialog.menu.paint(g);
                if (!dialog.menu.isActive()) {
                    dialog.panel.paint(g);
                }
            }
            return;
        }
        int offsetX = -(scrollX >> 7);
        int offsetY = -(scrollY >> 7);
        map.draw(g, offsetX, offsetY);
        int i;
        // Markers are drawn first, then the selected level's highlight, then slot 10 at the node's
        // frame position if its score is -1.
        for (i = 0; i < 5; i++) {
            if (GameData.scores[i] >= 0 && isUnlocked(i)) {
                sprites[i + 5].draw(g, offsetX, offsetY);
            }
        }
        if (GameData.scores[selected] >= 0 && isUnlocked(selected)) {
            sprites[selected].draw(g, offsetX, offsetY);
        }
        if (GameData.scores[selected] == -1) {
            sprites[10].draw(g, offsetX + map.frame(selected).x, offsetY + map.frame(selected).y);
        }
        // Header top is the screen height / 128, for example 2 px at 320.
        int headerY = Platform.getHeight() >> 7;
        int textWidth = Config.font.width(context);
        int textX = (Platform.getWidth() >> 1) - (textWidth >> 1);
        Config.font.reset();
        // Tiles are clipped to the text width so the last tile cannot overhang; the caps are drawn
        // after the clip is reset, just outside both ends.
        g.setClip(textX, 0, textWidth, Platform.getHeight() >> 2);
        for (i = 0; i < textWidth; i += headerSprites[0].extentX()) {
            headerSprites[0].drawAt(textX + i, headerY);
        }
        g.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
        headerSprites[1].drawAt(textX, headerY);
        headerSprites[2].drawAt(textX + textWidth, headerY);
        int textY = headerY + (headerSprites[0].extentY() >> 2);
        Config.font.draw(g, context, Platform.getWidth() >> 1, textY, Graphics.TOP | Graphics.HCENTER);
        // The panel starts one and a quarter tile heights below the header top.
        int panelY = headerY + (headerSprites[0].extentY() + (headerSprites[0].extentY() >> 2));

        if (hintText != null) {
            // Panel height is half of the hud font's size.
            int panelHeight = GameData.hud.size() >> 1;
            int i2;
            int panelX = (Platform.getWidth() >> 1) - (panelWidth >> 1);
            // The top edge stops short of the right corner piece's minX offset.
            int topWidth = panelWidth - frameSprites[9].minX();
            g.setClip(panelX, 0, topWidth, Platform.getHeight());
            for (i2 = 0; i2 < topWidth; i2 += frameSprites[7].extentX()) {
                frameSprites[7].drawAt(panelX + i2, panelY);
            }
            g.setClip(panelX, 0, panelWidth, Platform.getHeight());
            for (i2 = 0; i2 < panelWidth; i2 += frameSprites[2].extentX()) {
                frameSprites[2].drawAt(panelX + i2, panelY + panelHeight);
            }
            g.setClip(0, panelY, Platform.getWidth(), panelHeight);
            for (i2 = 0; i2 < panelHeight; i2 += frameSprites[5].extentY()) {
                frameSprites[5].drawAt(panelX, panelY + i2);
                frameSprites[6].drawAt(panelX + panelWidth, panelY + i2);
            }
            g.setClip(0, 0, Platform.getWidth(), Platform.getHeight());
            frameSprites[8].drawAt(panelX, panelY);
            frameSprites[9].drawAt(panelX + panelWidth, panelY);
            frameSprites[3].drawAt(panelX, panelY + panelHeight);
            frameSprites[4].drawAt(panelX + panelWidth, panelY + panelHeight);
            // Fills the panel rectangle white, one pixel beyond each side, before the text is
            // drawn.
            g.setColor(16777215);
            g.fillRect(panelX - 1, panelY - 1, panelWidth + 2, panelHeight + 2);
            GameData.hud.draw(g, hintText, panelX, panelY - (panelHeight >> 1) - 1, Graphics.TOP | Graphics.LEFT);
            if (badge != null) {
                // The badge sits at the panel's right end, inset by the panel height.
                badge.drawAt(panelX + panelWidth - panelHeight, panelY + (panelHeight >> 1));
            }
        }
        int screenH = Platform.getHeight();
        int screenW = Platform.getWidth();
        // Arrows appear only once the scroll has settled, and each only if its neighbouring level
        // is in range.
        if (isUnlocked(selected) && selectPhase == selected) {
            if (selected > 0 && isUnlocked(selected - 1)) {
                int arrowY = offsetY + map.frame(selected).y - screenH / 5;
                if (alertTimer == 0) {
                    arrowSprites[0].draw(g, screenW >> 1, arrowY);
                } else {
                    arrowSprites[1].draw(g, screenW >> 1, arrowY);
                }
            }
            if (selected < 4 && isUnlocked(selected + 1)) {
                int arrowY = offsetY + map.frame(selected).y + screenH / 5;
                if (hintTimer == 0) {
                    arrowSprites[2].draw(g, screenW >> 1, arrowY);
                } else {
                    arrowSprites[3].draw(g, screenW >> 1, arrowY);
                }
            }
        }
        // Drawn last, so the text animation and message box appear above the map and the panel.
        effects.paint(g);
        keyHandler.paint(g);
    }
}
