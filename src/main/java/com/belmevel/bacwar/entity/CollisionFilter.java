/*
 * Holds Box2D filter bits: each category is a single bit, and each mask ORs together the
 * categories a fixture may touch. maskAll's -1 sets all sixteen bits.
 */
package com.belmevel.bacwar.entity;

public final class CollisionFilter
{
    public static short categoryGround = 1 << 0;
    public static short categoryBall = 1 << 1;
    public static short categoryHazard = 1 << 5;
    public static short categoryWall = 1 << 3;
    public static short categoryBullet = 1 << 4;

    public static short maskBall = (short) (categoryGround | categoryBall | categoryBullet);
    public static short maskWall = (short) (categoryGround | categoryBall | categoryBullet);
    public static short maskAll = (short) -1;
    public static short maskHazard = (short) (categoryHazard | categoryBall);
}
