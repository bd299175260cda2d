/*
 * Checks how the flying ship turns, speeds up, bounces, drains power, takes damage, comes back
 * after a loss and feels a planet's pull. The first test sends keys through the emulated display
 * while the game's timer runs. The others call stepByHand first and then drive the canvas with
 * direct tick calls, so counts of ticks are exact. The shared ship field is set after startGame
 * has reached the flight, and tests write its fields directly to set up each case.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The rules of a flight
public class FlightTest extends HeadlessGame
{
	Help240.GameCanvas ship;

	@Before
	public void fly() throws Exception
	{
		startGame();
		ship = game.gameCanvas;
	}

	// the test ticks the game from here on, in the timer's place
	void stepByHand() throws Exception
	{
		// Timer.cancel lets a run already under way finish, so the pause gives that last tick time
		// to end before the test writes fields the tick also reads.
		game.timer.cancel();
		Thread.sleep(100);
	}

	void ticks(int count)
	{
		for(int i = 0; i < count; i++)
			ship.tick();
	}

	// the first object of the type, placed over the ship's nose
	int placeOnShip(int type)
	{
		// The loop has no bound, so the type must be present in objType or the index runs off the
		// end of the array.
		int i = 0;
		while(ship.objType[i] != type)
			i++;
		ship.objX[i] = ship.shipX + 10;
		ship.objY[i] = ship.shipY + 5;
		return i;
	}

	@Test
	public void thrustTurnsAndFliesTheShip() throws Exception
	{
		display().keyPressed(RIGHT);
		display().keyPressed(UP);
		// RIGHT from the starting heading 4 gives 5, and thrust holds motion on the heading until
		// speed reaches its top of 6.
		await("full speed", () -> ship.speed == 6);
		assertEquals(5, ship.heading);
		assertEquals(5, ship.motion);
		int y = ship.shipY;
		await("the ship to move along its heading", () -> ship.shipY > y);
	}

	@Test
	public void turningWrapsThroughTheSixteenHeadings() throws Exception
	{
		stepByHand();
		// Five LEFTs from heading 4 go 3, 2, 1, 0, then wrap to 15; one RIGHT from 15 wraps back
		// to 0.
		for(int i = 0; i < 5; i++)
			ship.keyPressed(LEFT);
		assertEquals(15, ship.heading);
		ship.keyPressed(RIGHT);
		assertEquals(0, ship.heading);
	}

	@Test
	public void thrustSpeedsUpToSixAndTheBrakeDownToNothing() throws Exception
	{
		stepByHand();
		ship.keyPressed(UP);
		// Speed reads 3 after five ticks of thrust and stays capped at 6. The brake takes it to 5
		// after seven ticks and no lower than 0.
		ticks(5);
		assertEquals(3, ship.speed);
		ticks(40);
		assertEquals(6, ship.speed);
		ship.keyReleased(UP);
		ship.keyPressed(DOWN);
		ticks(7);
		assertEquals(5, ship.speed);
		ticks(50);
		assertEquals(0, ship.speed);
	}

	@Test
	public void theShipBouncesOffTheEdges() throws Exception
	{
		stepByHand();
		ship.shipX = 482;
		ticks(1);
		// Hitting the side reverses the motion to 12. At the top edge, motion 0 becomes 8, half of
		// the sixteen headings round.
		assertEquals(12, ship.motion);
		ship.motion = 0;
		ship.shipY = 1;
		ticks(1);
		assertEquals(8, ship.motion);
	}

	@Test
	public void powerDrainsWithAWarningAndAFuelCellRefillsIt() throws Exception
	{
		stepByHand();
		ship.power = 40;
		ship.powerTimer = 0;
		// With powerTimer at 0, power stays at 40 for 39 ticks and drops by 5 on the 40th. Falling
		// to 35 raises warning 1.
		ticks(39);
		assertEquals(40, ship.power);
		ticks(1);
		assertEquals(35, ship.power);
		assertEquals(1, ship.warning);
		int cell = placeOnShip(6);
		ticks(1);
		assertEquals(100, ship.power);
		assertEquals(0, ship.warning);
		// A cell that is picked up is moved off the field to x -100, so it is not taken again.
		assertEquals(-100, ship.objX[cell]);
		ship.power = 5;
		ticks(40);
		assertTrue(ship.destroyed);
	}

	@Test
	public void aRockTakesFiveOffTheHullWithAWarningAndTheShipIsLostAtNothing() throws Exception
	{
		stepByHand();
		// Speed 0 keeps the ship from flying off the rock between ticks.
		ship.speed = 0;
		ship.hull = 40;
		placeOnShip(3);
		ticks(1);
		assertEquals(35, ship.hull);
		assertEquals(2, ship.warning);
		assertEquals(12, ship.motion);
		ship.hull = 5;
		ticks(10);
		assertEquals(0, ship.hull);
		assertTrue(ship.destroyed);
	}

	@Test
	public void aLostShipExplodesAndComesBackWhileLivesRemain() throws Exception
	{
		stepByHand();
		ship.shipX = 200;
		ship.power = 30;
		ship.destroyed = true;
		// The explosion lasts 30 ticks. The return uses a life (3 to 2), refills power from 30 to
		// 100 and puts the ship back at x -40.
		ticks(29);
		assertTrue(ship.destroyed);
		ticks(1);
		assertFalse(ship.destroyed);
		assertEquals(2, ship.lives);
		assertEquals(100, ship.power);
		assertEquals(-40, ship.shipX);
	}

	@Test
	public void aPlanetPullsTheShipUnlessAtFullThrust() throws Exception
	{
		stepByHand();
		// The stage is set before reset, so the reset lays out the objects of stage 1, where
		// placeOnShip looks for type 7.
		game.menuCanvas.stage = 1;
		ship.reset();
		placeOnShip(7);
		ticks(1);
		assertEquals(0, ship.moveMode);
		int x = ship.shipX;
		ticks(1);
		// Over the planet without thrust, moveMode is 0 and each tick pulls the ship 3 to the
		// right. Full thrust at speed 6 switches moveMode to 3.
		assertEquals(x + 3, ship.shipX);
		ship.keyPressed(UP);
		ship.speed = 6;
		ticks(1);
		assertEquals(3, ship.moveMode);
	}
}
