// Stand-in for Orbitsoft's score server (www.orbitsoft.example), a game's server that is not to be had:
// it keeps the submitted scores in memory and answers the global top scores, on a loopback port.
// The game reaches it through the JVM's http.proxyHost/http.proxyPort settings, so its URLs stay as written.
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer implements HttpHandler
{
	// name, score, email, country of each submission, highest score first
	final List<String[]> scores = new ArrayList<String[]>();
	private HttpServer server;

	// usage: ScoreServer PORT
	public static void main(String[] args) throws IOException
	{
		new ScoreServer().start(Integer.parseInt(args[0]));
	}

	public int start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/backend/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		StringBuilder body = new StringBuilder();
		int status = 200;
		synchronized(scores)
		{
			if(path.equals("/backend/scoresubmission.asp"))
			{
				String[] entry = { query.get("name").replace('_', ' '), query.get("score"), query.get("email"), query.get("country") };
				int i = 0;
				while(i < scores.size() && Integer.parseInt(scores.get(i)[1]) >= Integer.parseInt(entry[1]))
					i++;
				scores.add(i, entry);
			}
			else if(path.equals("/backend/globalhighscore.asp"))
			{
				int top = Math.min(Integer.parseInt(query.get("top")), scores.size());
				for(int i = 0; i < top; i++)
					body.append(i > 0 ? "~~" : "").append(scores.get(i)[0]).append("~~").append(scores.get(i)[1]);
			}
			else
				status = 404;
		}
		byte[] bytes = body.toString().getBytes("ISO-8859-1");
		exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException
	{
		Map<String, String> values = new HashMap<String, String>();
		for(String pair : query == null ? new String[0] : query.split("&"))
		{
			int eq = pair.indexOf('=');
			if(eq > 0)
				values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
		}
		return values;
	}
}
