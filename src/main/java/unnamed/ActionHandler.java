/*
 * Runs each map cell's per-frame logic by layer, with beforeMove and afterMove as the entry
 * points. While the game is paused, a dialog is shown or a menu screen is up, both do nothing and
 * return false. beforeMove sends the hero's layer to PlayerStats, makes layer 1 units trade blows
 * with the hero before chasing it or running boss logic, and lets layer 3 projectiles hurt the
 * hero on contact; afterMove then releases units from their hit flag and aims idle projectiles.
 * Combat state lives in GameMenu.unitStats rows (indexed by cell index), in PlayerStats.values and
 * in the randomRoll field shared by both attack directions.
 */
package unnamed;

import com.se.game.GameWorld;
import com.se.game.MonsterActions;
import com.se.game.RandomUtil;
import com.se.game.Timer;
import com.se.game.Animation;
import com.se.game.UnitActions;

public final class ActionHandler {
   /**
    * Counts kills made on any map whose id is not 0 and is compared against requiredKills for the
    * current map; nothing in this class resets it.
    */
   static int killCount = 0;
   /**
    * Last 0 to 99 roll; attackEnemy and hurtHero each overwrite it before their own crit check.
    */
   byte randomRoll = 0;
   // kills needed per stage
   static byte[] requiredKills = new byte[]{1, 7, 7, 6, 5, 6, 6, 1};

   public final boolean beforeMove(int layer, int index) {
      // No cell takes its turn while paused, with a dialog open or with any menu screen up.
      // Returning false tells the caller the cell took no turn.
      if(!GameEngine.paused && !GameEngine.dialogShown && GameMenu.screenKind == 0) {
         if(layer == GameWorld.playerLayer) {
            updateHero(layer, index);
         } else if(layer != 0) {
            if(layer == 1) {
               this.updateUnit(layer, index);
            } else if(layer == 3) {
               this.updateProjectile(layer, index);
            }
         }

         // Returns true even for layers nothing handles, such as 0 or 2, so true means "not gated"
         // rather than "something moved".
         return true;
      } else {
         return false;
      }
   }

   public final boolean afterMove(int layer, int index) {
      if(!GameEngine.paused && !GameEngine.dialogShown && GameMenu.screenKind == 0) {
         if(layer != GameWorld.playerLayer && layer != 0) {
            if(layer == 1) {
               afterUnitMove(layer, index);
            } else if(layer == 3) {
               aimProjectile(layer, index);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Only kinds 1 and 2 fight; combat runs before chasing, so a kind 1 unit struck this frame
    * already has its flag set to 1 and skips the chase on that same frame.
    */
   private void updateUnit(int layer, int index) {
      if(GameWorld.MapCell.getType(layer, index) == 1 || GameWorld.MapCell.getType(layer, index) == 2) {
         this.resolveCombat(layer, index);
         if(GameWorld.MapCell.getType(layer, index) == 1) {
            // A flag of 1 in column 0 is set when attackEnemy hits the unit and stops the chase.
            // afterUnitMove clears it on release.
            if(!PlayerStats.skillActive && GameMenu.unitStats[index][0] == 0) {
               UnitActions.chaseHero(layer, index, GameWorld.playerLayer, GameWorld.playerIndex);
            }
         } else if(GameWorld.MapCell.getType(layer, index) == 2) {
            updateBoss(layer, index);
         }
      }

      // Runs every frame, whatever the kind.
      Animation.update(layer, index);
   }

   private static void updateHero(int layer, int index) {
      PlayerStats.update(layer, index);
   }

   /**
    * Kind 4 projectiles use the power in column 5 of row 0 of unitStats, and are marked removed on
    * contact so each one hurts the hero once.
    */
   private void updateProjectile(int layer, int index) {
      if(GameWorld.MapCell.getType(layer, index) == 4) {
         if(GameWorld.MapCell.collides(layer, index, (byte)1, GameWorld.playerLayer, GameWorld.playerIndex, (byte)2)) {
            hurtHero(layer, index, GameMenu.unitStats[0][5]);
            GameWorld.MapCell.setRemoved(layer, index, true);
         }

      }
   }

   /**
    * Column 0 is cleared only while the unit's action is 3, letting updateUnit resume the chase on
    * the next beforeMove.
    */
   private static void afterUnitMove(int layer, int index) {
      if(GameWorld.MapCell.getType(layer, index) == 1) {
         if(GameWorld.MapCell.getAction(layer, index) == 3 && GameMenu.unitStats[index][0] == 1) {
            GameMenu.unitStats[index][0] = 0;
         }

         UnitActions.update(layer, index);
      } else if(GameWorld.MapCell.getType(layer, index) == 2) {
         MonsterActions.update(layer, index);
      }

   }

   /**
    * Only projectiles still at action 0 are aimed, and every branch sets action 3 or 4, so each
    * projectile is aimed once. Example: projectile x 50, hero x 30 gives direction 2 and action 4;
    * equal x gives action 3 with direction unchanged.
    */
   private static void aimProjectile(int layer, int index) {
      if(GameWorld.MapCell.getType(layer, index) == 4 && GameWorld.MapCell.getAction(layer, index) == 0) {
         if(GameWorld.MapCell.getX(layer, index) == GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex)) {
            GameWorld.MapCell.setAction(layer, index, (byte)3);
         } else if(GameWorld.MapCell.getX(layer, index) > GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex)) {
            GameWorld.MapCell.setDirection(layer, index, (byte)2);
            GameWorld.MapCell.setAction(layer, index, (byte)4);
         } else {
            GameWorld.MapCell.setDirection(layer, index, (byte)3);
            GameWorld.MapCell.setAction(layer, index, (byte)4);
         }
      }

   }

   /**
    * Only reached from resolveCombat while the hero's action is 2, 3 or 4, so one damage branch
    * always runs. A kind 1 target is turned to face 3 when the hero's x is greater and face 2
    * otherwise.
    */
   private void attackEnemy(int layer, int index) {
      if(GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex) > GameWorld.MapCell.getX(layer, index)) {
         if(GameWorld.MapCell.getType(layer, index) == 1) {
            GameWorld.MapCell.setActionFacing(layer, index, (byte)3, (byte)3);
            if(GameMenu.unitStats[index][0] == 0) {
               GameMenu.unitStats[index][0] = 1;
            }
         }
      } else if(GameWorld.MapCell.getType(layer, index) == 1) {
         GameWorld.MapCell.setActionFacing(layer, index, (byte)3, (byte)2);
         if(GameMenu.unitStats[index][0] == 0) {
            GameMenu.unitStats[index][0] = 1;
         }
      }

      // Damage is attack plus a bonus of 0, 10 or 25 for hero action 2, 3 or 4, doubled with the
      // bonus on a crit, then a RandomUtil.nextInt(5) term is added. Example: attack 20, action 4,
      // crit gives (20+25)*2 = 90 before that term. A crit also plays a camera effect. With <= a
      // crit value of 0 still crits on a roll of 0.
      this.randomRoll = (byte)Math.abs(RandomUtil.nextInt(100));
      if(GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) != 2) {
         if(GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) != 3) {
            if(GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) == 4) {
               if(this.randomRoll <= PlayerStats.values[PlayerStats.critIndex]) {
                  GameWorld.Camera.play((byte)2, (byte)5, (byte)5, (short)0);
                  PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + (PlayerStats.values[PlayerStats.attackIndex] + 25) * 2;
               } else {
                  PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + (PlayerStats.values[PlayerStats.attackIndex] + 25);
               }
            }
         } else if(this.randomRoll <= PlayerStats.values[PlayerStats.critIndex]) {
            GameWorld.Camera.play((byte)2, (byte)5, (byte)5, (short)0);
            PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + (PlayerStats.values[PlayerStats.attackIndex] + 10) * 2;
         } else {
            PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + (PlayerStats.values[PlayerStats.attackIndex] + 10);
         }
      } else if(this.randomRoll <= PlayerStats.values[PlayerStats.critIndex]) {
         GameWorld.Camera.play((byte)2, (byte)5, (byte)5, (short)0);
         PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + PlayerStats.values[PlayerStats.attackIndex] * 2;
      } else {
         PlayerStats.damage = Math.abs(RandomUtil.nextInt(5)) + PlayerStats.values[PlayerStats.attackIndex];
      }

      // While a skill is active the effect fields keep their old values; otherwise they capture
      // the target's kind, its health before this hit (column 1) and its maximum (column 2).
      if(!PlayerStats.skillActive) {
         GameMenu.effectActive = true;
         GameMenu.effectFrame = 0;
         GameMenu.effectType = (byte)GameWorld.MapCell.getType(layer, index);
         GameMenu.effectValue = GameMenu.unitStats[index][1];
         GameMenu.effectMax = GameMenu.unitStats[index][2];
      }

      GameMenu.unitStats[index][1] -= PlayerStats.damage;
      // A kill needs health below 0, so health 30 hit for 30 survives at 0 while a hit of 31
      // kills.
      if(GameMenu.unitStats[index][1] < 0) {
         GameMenu.effectFrame = 80;
         // Killing a kind 2 unit ends the fight on screen 9 with heroDied false.
         if(GameWorld.MapCell.getType(layer, index) == 2) {
            GameMenu.heroDied = false;
            GameMenu.setScreenKind((byte)9);
         }

         GameWorld.MapCell.setRemoved(layer, index, true);
         // Map 0 counts no kills. Otherwise canAct turns true once killCount reaches requiredKills
         // for the map, e.g. 7 kills on map 1.
         if(GameWorld.Stage.getMapId() != 0) {
            ++killCount;
            if(killCount >= requiredKills[GameWorld.Stage.getMapId()]) {
               GameMenu.canAct = true;
            }
         }

         // Experience gained is column 4 times the rate stat, e.g. 5 * 2 = 10; at most one levelUp
         // call per kill.
         PlayerStats.values[PlayerStats.expIndex] += GameMenu.unitStats[index][4] * PlayerStats.values[PlayerStats.expRateIndex];
         if(PlayerStats.values[PlayerStats.expIndex] >= PlayerStats.values[PlayerStats.expMaxIndex]) {
            PlayerStats.levelUp();
         }
      }

   }

   private void resolveCombat(int layer, int index) {
      // The hero hits only during actions 2 to 4 and only when its area 1 overlaps the target's
      // area 2. The hit on the hero below is checked independently, so both can happen in one
      // frame.
      if((GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) == 2 || GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) == 3 || GameWorld.MapCell.getAction(GameWorld.playerLayer, GameWorld.playerIndex) == 4) && GameWorld.MapCell.collides(GameWorld.playerLayer, GameWorld.playerIndex, (byte)1, layer, index, (byte)2)) {
         this.attackEnemy(layer, index);
      }

      // The unit's area 1 against the hero's area 2 uses the unit's power in column 5; hurtHero
      // runs on every frame of overlap, since nothing here spaces the hits.
      if(GameWorld.MapCell.collides(layer, index, (byte)1, GameWorld.playerLayer, GameWorld.playerIndex, (byte)2)) {
         hurtHero(layer, index, GameMenu.unitStats[index][5]);
      }

   }

   /**
    * Puts the hero into action 10, facing 2 when the attacker's x is less than the hero's and 3
    * otherwise.
    */
   private void hurtHero(int layer, int index, int power) {
      if(GameWorld.MapCell.getX(layer, index) < GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex)) {
         GameWorld.MapCell.setActionFacing(GameWorld.playerLayer, GameWorld.playerIndex, (byte)10, (byte)2);
      } else {
         GameWorld.MapCell.setActionFacing(GameWorld.playerLayer, GameWorld.playerIndex, (byte)10, (byte)3);
      }

      // A roll of 20 or less doubles power. heroDamage keeps the damage dealt.
      this.randomRoll = (byte)Math.abs(RandomUtil.nextInt(100));
      if(this.randomRoll <= 20) {
         GameMenu.heroDamage = Math.abs(RandomUtil.nextInt(10)) + power * 2;
      } else {
         GameMenu.heroDamage = Math.abs(RandomUtil.nextInt(10)) + power;
      }

      // Clamping to 0 lets the equality test below catch overkill: hp 15 hit for 22 becomes -7,
      // then 0, and the hero dies.
      PlayerStats.values[PlayerStats.hpIndex] -= GameMenu.heroDamage;
      if(PlayerStats.values[PlayerStats.hpIndex] < 0) {
         PlayerStats.values[PlayerStats.hpIndex] = 0;
      }

      // This opens the same screen 9 as a kind 2 kill, with heroDied set the opposite way so the
      // two outcomes differ only by that flag.
      if(PlayerStats.values[PlayerStats.hpIndex] == 0) {
         System.out.println("主角死亡，并且没有药品回复生命了");
         GameWorld.MapCell.setStatus(GameWorld.playerLayer, GameWorld.playerIndex, (byte)0);
         GameMenu.heroDied = true;
         GameMenu.setScreenKind((byte)9);
      }

   }

   /**
    * Column 6 counts calls. Starting from 0, it passes 100 on the 101st call, then resets and sets
    * the boss status to 1.
    */
   private static void updateBoss(int layer, int index) {
      GameMenu.unitStats[index][6]++;
      if(GameMenu.unitStats[index][6] > 100) {
         GameMenu.unitStats[index][6] = 0;
         GameWorld.MapCell.setStatus(layer, index, (byte)1);
      }

      // While the boss is in action 1, phase 2, a kind 4 cell is added to layer 3 at the hero's x,
      // with y of 40 plus Timer ticks and the boss's facing. Its action 0 lets aimProjectile aim
      // it on the next afterMove.
      if(GameWorld.MapCell.getAction(layer, index) == 1 && GameWorld.MapCell.getPhase(layer, index) == 2) {
         GameWorld.MapCell.add(3, GameWorld.MapCell.getX(GameWorld.playerLayer, GameWorld.playerIndex), 40 + Timer.getTicks(), (short)4, (byte)0, GameWorld.MapCell.getFacing(layer, index), (byte)0, (byte)0, (byte)0, (short)0);
      }

   }
}
