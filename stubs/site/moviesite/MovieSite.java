// Stand-in for the movie site that the app reads, which can't be had here: a small HTTP server on
// localhost, at the port that src/main/assets/movie_data.json names, building its pages from the
// catalogue below. List pages (all movies, by year, by genre key) hold ten movies each, with two
// placeholder blocks after the first; page 1 answers even when empty, and a page past the last
// answers 404; a details page links its video through iframes (one of them an .html ad frame) or a
// <video> tag, or not at all; every poster is stubs/site/poster.png.
// Run alone with: java stubs/site/moviesite/MovieSite.java
package moviesite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovieSite {
    /** Title, year, genre and how the details page links the video. */
    static final String[] CATALOGUE = {
            "Iron Tide|2024|Action|iframe", "Quiet Orchard|2024|Drama|video", "Lost Signal|2023|Science Fiction|none",
            "Paper Crowns|2024|Comedy|iframe", "Red Meridian|2022|Action|iframe", "The Long Field|2021|Drama|video",
            "Orbit Nine|2024|Science Fiction|iframe", "Second Helping|2023|Comedy|iframe", "Glass Harbor|2022|Drama|iframe",
            "Dust Runners|2021|Action|video", "Moonlight Ledger|2023|Drama|iframe", "Static Bloom|2022|Science Fiction|iframe",
            "Uncle Mayhem|2021|Comedy|none", "Cold Circuit|2024|Action|iframe", "Far Shore|2023|Drama|iframe",
            "Neon Pilgrims|2021|Science Fiction|video", "Last Laugh Inn|2022|Comedy|iframe", "Steel Wolves|2023|Action|iframe",
            "Winter Letters|2024|Drama|iframe", "Hollow Star|2023|Science Fiction|iframe", "Prank Street|2024|Comedy|video",
            "Blind Pursuit|2022|Action|iframe", "Salt Roads|2021|Drama|iframe", "Deep Archive|2022|Science Fiction|iframe",
            "Bad Timing|2023|Comedy|iframe"};
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Movie site on http://localhost:" + server.getAddress().getPort());
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        Matcher port = Pattern.compile("localhost:(\\d+)")
                .matcher(Files.readString(Paths.get("src/main/assets/movie_data.json")));
        port.find();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(port.group(1))), 0);
        server.createContext("/", MovieSite::handle);
        server.start();
    }

    static String key(String label) {
        return label.replace(" ", "-").toLowerCase();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String host = "http://localhost:" + server.getAddress().getPort();
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        try {
            String section = path[1];
            // "movies" lists them all; every other section picks by the key in path[2]: the year, the
            // genre key, or the title's slug.
            int field = section.equals("year") ? 1 : section.equals("genre") ? 2 : 0;
            List<String[]> movies = new ArrayList<>();
            for (String line : CATALOGUE) {
                String[] movie = line.split("\\|");
                if (section.equals("movies") || path.length > 2 && key(movie[field]).equals(path[2])) movies.add(movie);
            }
            if (section.equals("poster.png")) {
                body = Files.readAllBytes(Paths.get("stubs/site/poster.png"));
                type = "image/png";
            } else if (section.equals("movies") || section.equals("year") || section.equals("genre")) {
                int page = Integer.parseInt(path[section.equals("movies") ? 2 : 3]);
                StringBuilder html = new StringBuilder("<html><body><div class=\"movies\">");
                for (int i = (page - 1) * 10; i < Math.min(page * 10, movies.size()); i++) {
                    String name = movies.get(i)[0];
                    html.append("<div class=\"ml-item\"><a href=\"/movie/").append(key(name)).append("\" title=\"")
                            .append(name).append("\"><img src=\"/poster.png?movie=").append(key(name))
                            .append("\"></a><span>").append(movies.get(i)[1]).append("</span></div>");
                    // Placeholder blocks in the list's own markup: one links an offer with no poster, one is empty.
                    if (i == (page - 1) * 10) html.append("<div class=\"ml-item\"><a href=\"/ads/offer.html\">Offer</a></div>")
                            .append("<div class=\"ml-item\"></div>");
                }
                if (page == 1 || (page - 1) * 10 < movies.size()) body = html.append("</div></body></html>").toString()
                        .getBytes(StandardCharsets.UTF_8);
            } else if ((section.equals("movie") || section.equals("embed") || section.equals("stream"))
                    && !movies.isEmpty()) {
                String[] movie = movies.get(0);
                String slug = key(movie[0]);
                StringBuilder html = new StringBuilder("<html><head><title>").append(movie[0])
                        .append("</title></head><body><h1>").append(movie[0]).append("</h1>");
                if (section.equals("movie") && movie[3].equals("iframe")) {
                    html.append("<iframe data-src=\"").append(host).append("/ads/banner.html?slot=1\"></iframe>")
                            .append("<iframe src=\"about:blank\"></iframe>")
                            .append("<iframe data-src=\"").append(host).append("/embed/").append(slug).append("?server=1\"></iframe>")
                            .append("<iframe data-src=\"").append(host).append("/embed/").append(slug).append("/2/?server=2\"></iframe>");
                } else if (!movie[3].equals("none")) {
                    html.append("<video src=\"").append(host).append("/stream/").append(slug).append("?token=1\"></video>");
                }
                body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        int status = body == null ? 404 : 200;
        if (body == null) body = "Not Found".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
