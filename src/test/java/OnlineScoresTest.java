/*
 * Checks the online scorecard and score submission over HTTP. The JVM's proxy settings send the
 * game's requests to a loopback port. Behind that port is the ScoreServer, a raw socket written by
 * hand, or nothing at all, to show failures. ScoreServer keeps its scores sorted with the highest
 * first and answers name~~score pairs. Each test sets the proxy before the request is made. The
 * @After method stops the server only when startServer ran.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

// The global scorecard and the score submission against the stand-in score server
public class OnlineScoresTest extends HeadlessGame
{
	ScoreServer server = new ScoreServer();
	boolean serving;

	@After
	public void stopServer()
	{
		if(serving)
			server.stop();
	}

	void proxyTo(int port) throws IOException
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	void startServer(int port) throws IOException
	{
		// Port 0 lets the system pick a free port. The proxy is pointed at the port the server
		// actually bound.
		proxyTo(server.start(port));
		serving = true;
	}

	static int closedPort() throws IOException
	{
		// Binding to port 0 and closing again gives a loopback port number that nothing is
		// listening on, so connections to it fail.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		return socket.getLocalPort();
	}

	static String text(Form form)
	{
		String text = "";
		for(int i = 0; i < form.size(); i++)
			text += ((StringItem) form.get(i)).getText();
		return text;
	}

	void openScorecard() throws Exception
	{
		toMainMenu();
		choose(4);
		awaitMenu(14);
		// The scorecard screen is state 14, and SOFT_LEFT fetches the scores.
		press(SOFT_LEFT);
	}

	@Test
	public void scorecardListsTheServersScoresAndBackReturnsToMenu() throws Exception
	{
		startServer(0);
		server.scores.add(new String[] { "Bob", "500", "", "" });
		server.scores.add(new String[] { "Ann Lee", "300", "", "" });
		openScorecard();
		await("the scores", () -> text(game.scorecard).startsWith("Top 10"));
		assertEquals("Top 10 scores\n1. Bob - 500\n2. Ann Lee - 300\n", text(game.scorecard));
		command(game.scorecard, "backCommand");
		awaitMenu(2);
		// Back empties the form, so the next visit does not show the old list.
		assertEquals(0, game.scorecard.size());
	}

	@Test
	public void scorecardReadsAnAnswerThatArrivesInTwoParts() throws Exception
	{
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		proxyTo(socket.getLocalPort());
		new Thread(() -> {
			try(Socket client = socket.accept())
			{
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
				while(!request.readLine().isEmpty());
				OutputStream out = client.getOutputStream();
				// The first write carries the headers and 10 body bytes, "Bob~~500~~". After half
				// a second the next 8, "Ann~~300", arrive, making the 18 of Content-Length. The
				// list is right only if the game keeps reading until all 18 have come.
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 18\r\n\r\nBob~~500~~".getBytes());
				out.flush();
				Thread.sleep(500);
				out.write("Ann~~300".getBytes());
				out.flush();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}).start();
		openScorecard();
		await("the scores", () -> text(game.scorecard).startsWith("Top 10"));
		socket.close();
		assertEquals("Top 10 scores\n1. Bob - 500\n2. Ann - 300\n", text(game.scorecard));
	}

	@Test
	public void scorecardWithNoServerShowsTheErrorThenTheMenu() throws Exception
	{
		proxyTo(closedPort());
		openScorecard();
		await("the error alert", () -> game.display.getCurrent() instanceof Alert);
		// With no listener, the game shows an Alert titled Connection Error and then returns on
		// its own to the main menu.
		assertEquals("Connection Error", game.display.getCurrent().getTitle());
		awaitMenu(2);
	}

	@Test
	public void rightSoftKeyLeavesTheScorecardScreenForTheMenu() throws Exception
	{
		toMainMenu();
		choose(4);
		awaitMenu(14);
		press(SOFT_RIGHT);
		awaitMenu(2);
	}

	void submitScore() throws Exception
	{
		// An offered total of 1234 goes the SOFT_LEFT way to the online submission. In state 60
		// the arrow keys pick the country sent with the score, and FIRE opens the submit form.
		offerScore(1234);
		enterScore(SOFT_LEFT, "Ann Lee", "ann@example.org");
		awaitMenu(60);
		press(RIGHT);
		press(RIGHT);
		press(DOWN);
		press(FIRE);
		await("the submit form", () -> game.display.getCurrent() == game.submitForm);
	}

	@Test
	public void submittedScoreReachesTheServer() throws Exception
	{
		startServer(0);
		submitScore();
		command(game.submitForm, "okCommand");
		awaitMenu(2);
		// The server turns underscores in the name back into spaces, so the stored entry shows the
		// name as typed along with score, email and country.
		assertArrayEquals(new String[] { "Ann Lee", "1234", "ann@example.org", "Canada" }, server.scores.get(0));
	}

	@Test
	public void cancelLeavesTheSubmissionForTheMenu() throws Exception
	{
		submitScore();
		command(game.submitForm, "cancelCommand");
		awaitMenu(2);
		assertEquals(0, game.submitForm.size());
	}

	@Test
	public void failedSubmissionIsSentByTryAgainOnceTheServerIsUp() throws Exception
	{
		// The failing attempt and the later server share one port number, so retry reaches the
		// server with the proxy settings unchanged.
		int port = closedPort();
		proxyTo(port);
		submitScore();
		command(game.submitForm, "okCommand");
		// After a failure the form holds only the Connection Failed text and offers retry.
		await("Connection Failed", () -> text(game.submitForm).equals("Connection Failed\n"));
		startServer(port);
		command(game.submitForm, "retryCommand");
		awaitMenu(2);
		assertEquals("Ann Lee", server.scores.get(0)[0]);
	}
}
