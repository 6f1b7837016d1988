// Stands in for the app's web service (it is not the real one): serves the JSON API under
// weisport/, the GhrApp.asmx XML API, uploads and pictures on 127.0.0.1, working on the records of
// stubs/server/data.json (system property stub.data overrides the path), kept in memory.
// In-process: StubServer.start(0) gives the base URL. Alone, from the project root:
//   javac -cp GSON_JAR -d /tmp/stub stubs/server/stubserver/*.java && java -cp /tmp/stub:GSON_JAR stubserver.StubServer 8080
//
// Endpoints added for the new screens (form keys -> reply; "state" is a JSON boolean):
//   users/login              u_tel,u_psw -> {state:true,res:{u_id,u_name,u_real_name,u_pic,u_sex("1"/"2"),
//                            u_tel,u_qq,u_weixin,u_weight,u_high,u_goodat_sport,u_auto,u_year,u_mou,u_day,
//                            u_years,u_mous,u_days,StaffId,CompanyID,langid}}; wrong or unknown -> {state:false,res:"NO"}
//   changguan/getChangGuanDesc c_id (or p_id) -> {res:{venue row c_*},pros:[{c_name,c_price_now,c_price_old}]}
//   pubs/getPubsDesc p_id, trainer/getTrainerDesc p_id, trains/getTrainsDesc p_id, stars/getStarsDesc p_id
//                            -> {res:{the list row of that kind, p_* / t_* / s_* keys}}; unknown id -> {state:false,res:"null"}
//   changguan/getChangGuanSites c_id,c_date(yyyy-MM-dd, default today) -> {res:[{c_num_chang,where:"1",c_id,c_date,c_free}]}
//   changguan/getChangGuanHours c_id,c_date,c_num_chang -> {res:[{c_num_hh:"1".."15",c_price,c_is_out:"0"|"1"}]}
//   orders/addOrder          u_id,c_id,c_date,c_num_chang,c_num_hh("9"),o_price(optional),o_p_type(default "1")
//                            -> {state:true,res:{order row as orders/getOrders lists it, o_state "1"}};
//                            slot taken -> {state:false,res:"已被预订"}; unknown user/target -> {state:false,res:"NO"}
//   users/getUserDesc        u_id -> {res:{u_id,u_name,u_pic,u_sex,u_sex_name,u_age,u_goodat_sport,u_auto},
//                            myhd:[activity rows published],baoming:[activity rows joined]}; unknown -> {state:false,res:"null"}
//   paobus/addPaoBu          u_id,p_kms,p_time_size("HH:mm:ss"),p_kcal -> {state:true,res:"OK",p_id}
//   paobus/getPaoBuByToday   -> {res:{dates:[{u_id,u_name,u_pic,kms_today,times,kms_30,kms_thismon,kms_nums}]}}
//   GhrApp.asmx/GetTeamMemberList UserID,LangID,StaffID,CompanyId,pageSize,pageNum,GetDataType
//                            -> Data: count, or [{StaffID,name,imgurl,DeptName,TitleName}] (the company's other staff)
// Activity rows: a_id,a_theme,a_address,a_date_begin,a_fee_type,a_mem_num,a_type,a_level,a_other,u_pic,u_name,
// u_sex("男"/"女"),a_bm_num. Pictures: every *pic / imgurl value is a full URL that GET serves.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StubServer {
	static final Gson G = new Gson();
	static final Map<String, Function<Req, Object>> R = new HashMap<>();
	static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
	static final Random RND = new Random();
	static Map<String, List<M>> db;
	static HttpServer server;
	static String base;
	static int seq = 100;
	/** A test's own fault: the next request to a key gets this body as it is, or status 500 for "". */
	static final Map<String, String> ONCE = new ConcurrentHashMap<>();

	/** Makes the next request to key ("users/login", "GhrApp.asmx/GetMoney") answer body; "" answers 500. */
	public static void answerOnce(String key, String body) {
		ONCE.put(key, body);
	}

	/** A record: string keys and string values; s() gives "" for a missing key. */
	static final class M extends LinkedHashMap<String, String> {
		String s(String k) {
			String v = get(k);
			return v == null ? "" : v;
		}

		double d(String k) {
			return num(s(k));
		}

		M put2(String... kv) {
			for (int i = 0; i < kv.length; i += 2)
				put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
			return this;
		}

		M cp(String... kv) {
			M m = new M();
			m.putAll(this);
			return m.put2(kv);
		}

		/** Keys "a" copy a; "a=b" copies b under the name a. */
		M pick(String... keys) {
			M m = new M();
			for (String k : keys) {
				String[] p = k.split("=");
				m.put(p[0], s(p[p.length - 1]));
			}
			return m;
		}
	}

	static final class Req {
		final Map<String, String> f = new HashMap<>();
		byte[] body;
		String type;

		/** The first non-empty value of the keys, trimmed, or "". */
		String g(String... keys) {
			for (String k : keys) {
				String v = f.get(k);
				if (v != null && !v.trim().isEmpty())
					return v.trim();
			}
			return "";
		}

		M m(String... keys) {
			M m = new M();
			for (String k : keys)
				m.put(k, g(k));
			return m;
		}
	}

	public static synchronized String start(int port) {
		if (server != null)
			return base;
		try {
			String p = System.getProperty("stub.data", "stubs/server/data.json");
			db = G.fromJson(new String(Files.readAllBytes(Paths.get(p)), StandardCharsets.UTF_8),
					new TypeToken<Map<String, List<M>>>() {}.getType());
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
			db.values().forEach(l -> l.forEach(r -> fix(r, true)));
			Sport.init();
			Hr.init();
			s.createContext("/", StubServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			Thread t = new Thread(s::start); // a daemon starter makes a daemon dispatcher: tests may end
			t.setDaemon(true);
			t.start();
			t.join();
			server = s;
			return base;
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The live records of a kind, for tests that set up what no screen writes (such as the ads). */
	public static List<? extends Map<String, String>> records(String kind) {
		return t(kind);
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stand-in service at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
		Thread.currentThread().join();
	}

	static final Pattern WHEN = Pattern.compile("@([MY]?)(-?\\d+)(.*)");

	/**
	 * At load, "@N rest" becomes the date N days from today plus rest, "@MN" the yyyy-MM N months
	 * away, "@YN" the year. Picture paths become URLs of this server.
	 */
	static M fix(M r, boolean load) {
		r.replaceAll((k, v) -> {
			if (v == null)
				v = "";
			Matcher w = WHEN.matcher(v);
			if (load && w.matches()) {
				int n = Integer.parseInt(w.group(2));
				v = (w.group(1).equals("M") ? YearMonth.now().plusMonths(n).toString()
						: w.group(1).equals("Y") ? "" + (LocalDate.now().getYear() + n)
						: LocalDate.now().plusDays(n).toString()) + w.group(3);
			}
			if ((k.endsWith("pic") || k.equals("imgurl")) && !v.isEmpty() && !v.startsWith("http"))
				v = base + "weisport/" + v;
			return v;
		});
		return r;
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			List<String> seg = new ArrayList<>();
			for (String s : x.getRequestURI().getPath().split("/"))
				if (!s.isEmpty())
					seg.add(s);
			if (!seg.isEmpty() && (seg.get(0).equals("weisport") || seg.get(0).equals("service")))
				seg.remove(0);
			String key = String.join("/", seg);
			Req q = new Req();
			q.type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			q.body = x.getRequestBody().readAllBytes();
			form(q, x.getRequestURI().getRawQuery());
			if (!q.type.startsWith("multipart"))
				form(q, new String(q.body, StandardCharsets.UTF_8));
			boolean asmx = !seg.isEmpty() && seg.get(0).equalsIgnoreCase("GhrApp.asmx");
			String once = ONCE.remove(asmx ? "GhrApp.asmx/" + (seg.size() > 1 ? seg.get(1) : "") : key);
			if (once != null) {
				send(x, once.isEmpty() ? 500 : 200, "text/plain; charset=utf-8", once.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Function<Req, Object> f = R.get(asmx ? "GhrApp.asmx/" + (seg.size() > 1 ? seg.get(1) : "") : key);
			if (f != null || asmx) {
				String out;
				synchronized (R) {
					Object o = f == null ? Hr.fail("没有这个方法: " + key) : f.apply(q);
					out = G.toJson(o);
				}
				if (asmx)
					out = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
							+ out.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
				send(x, 200, asmx ? "text/xml; charset=utf-8" : "application/json; charset=utf-8",
						out.getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
			byte[] b = FILES.get(name);
			if (b == null && name.matches("(?i).*\\.(png|jpe?g|gif|bmp)"))
				b = picture(name);
			if (b == null && name.endsWith(".apk"))
				b = apk(name);
			if (b != null)
				send(x, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", b);
			else
				send(x, 404, "text/plain", ("no such path: " + key).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static void form(Req q, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String p : s.split("&")) {
			int i = p.indexOf('=');
			String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
			q.f.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Keeps the uploaded file (the first multipart file part, or the whole body) and gives its name. */
	static String store(Req q) {
		byte[] b = q.body;
		int i = q.type.indexOf("boundary=");
		if (i >= 0) {
			byte[] end = ("\r\n--" + q.type.substring(i + 9).split(";")[0].replace("\"", "").trim())
					.getBytes(StandardCharsets.ISO_8859_1);
			int s = find(b, "filename=".getBytes(StandardCharsets.ISO_8859_1), 0);
			s = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), Math.max(s, 0));
			if (s >= 0) {
				int e = find(b, end, s + 4);
				b = Arrays.copyOfRange(b, s + 4, e < 0 ? b.length : e);
			}
		}
		String name = "up" + (++seq) + ".png";
		FILES.put(name, b);
		return name;
	}

	static int find(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** A plain picture in a colour taken from the name, for every picture path in the records. */
	static byte[] picture(String name) {
		return FILES.computeIfAbsent(name, n -> {
			int w = 96, h = 64;
			BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			int[] px = new int[w * h];
			int c = n.hashCode() | 0x404040;
			for (int i = 0; i < px.length; i++)
				px[i] = (i % w + i / w) % 24 < 12 ? c : c & 0xDFDFDF;
			im.setRGB(0, 0, w, h, px, 0, w);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try {
				ImageIO.write(im, "png", o);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return o.toByteArray();
		});
	}

	/** The update package offered by check: a small zip, not an installable app. */
	static byte[] apk(String name) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(o)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("update package " + name + " from the stand-in service").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return o.toByteArray();
	}

	// ---- helpers shared by the handlers ----

	static List<M> t(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** Rows of kind whose keys equal the values given as key, value pairs. */
	static Stream<M> all(String kind, String... kv) {
		return t(kind).stream().filter(r -> {
			for (int i = 0; i < kv.length; i += 2)
				if (!r.s(kv[i]).equals(kv[i + 1]))
					return false;
			return true;
		});
	}

	static M one(String kind, String k, String v) {
		return v.isEmpty() ? null : all(kind, k, v).findFirst().orElse(null);
	}

	static M nz(M m) {
		return m == null ? new M() : m;
	}

	/** Type filters: "" and "0" mean every type. */
	static Predicate<M> is(String k, String v) {
		return r -> v.isEmpty() || v.equals("0") || v.equals(r.s(k));
	}

	static List<M> list(Stream<M> s) {
		return s.collect(Collectors.toList());
	}

	/** Adds a record holding every key of the kind ("" where not given) and a new id under idKey. */
	static M add(String kind, String idKey, M vals) {
		List<M> l = t(kind);
		M m = new M();
		if (!l.isEmpty())
			l.get(0).keySet().forEach(k -> m.put(k, ""));
		m.putAll(vals);
		if (idKey != null)
			m.put(idKey, "" + (l.stream().mapToLong(r -> (long) r.d(idKey)).max().orElse(0) + 1));
		l.add(fix(m, false));
		return m;
	}

	static Map<String, Object> js(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object res) {
		return js("state", true, "res", res);
	}

	static Map<String, Object> no(Object res) {
		return js("state", false, "res", res);
	}

	/** "null" for an empty list, as the callers that toast on nothing expect. */
	static Object nul(List<?> l) {
		return l.isEmpty() ? "null" : l;
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String fmt(double v) {
		return v == Math.rint(v) ? "" + (long) v
				: String.format(Locale.ROOT, "%.2f", v).replaceAll("0$", "");
	}

	static Comparator<M> byNum(String k) {
		return Comparator.comparingDouble(r -> r.d(k));
	}

	static Comparator<M> byStr(String k) {
		return Comparator.comparing(r -> r.s(k));
	}

	/** Page pageNum (1-based) of pageSize rows; an empty or bad size gives def rows (0: all). */
	static <T> List<T> page(List<T> l, String pageNum, String pageSize, int def) {
		int n = Math.max(1, (int) num(pageNum)), s = (int) num(pageSize);
		if (s <= 0)
			s = def <= 0 ? Math.max(1, l.size()) : def;
		return new ArrayList<>(l.subList(Math.min(l.size(), (n - 1) * s), Math.min(l.size(), n * s)));
	}

	/** The date at the start of "yyyy-M-d[ time]", or null. */
	static LocalDate day(String v) {
		try {
			String[] p = v.trim().split("[ T]")[0].split("[-/.]");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The same date and time written with zero padding. */
	static String norm(String v) {
		int i = v.trim().indexOf(' ');
		return day(v) + (i < 0 ? "" : " " + v.trim().substring(i + 1).trim());
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static double km(double la1, double lo1, double la2, double lo2) {
		double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2) + Math.cos(Math.toRadians(la1))
				* Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Seconds in "H:mm:ss" or "mm:ss", or minutes in a plain number. */
	static long secs(String v) {
		long s = 0;
		if (!v.contains(":"))
			return (long) (num(v) * 60);
		for (String p : v.split(":"))
			s = s * 60 + (long) num(p);
		return s;
	}

	static String hms(long s) {
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
