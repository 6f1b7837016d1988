// Stands in for the app's web service (it is not the real one): the JSON API under weisport/.
package stubserver;

import static stubserver.StubServer.*;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Sport {
	/** o_p_type 1, 2, 3: the kind an order is for and its key prefix. */
	static final String[][] TARGET = { { "venues", "c" }, { "pubs", "p" }, { "trains", "t" } };

	static void r(String path, Function<Req, Object> f) {
		R.put(path, f);
	}

	static M user(String id) {
		return one("users", "u_id", id);
	}

	static String pre(String oType) {
		return TARGET[Math.max(0, Math.min(2, (int) num(oType) - 1))][1];
	}

	static M target(String oType, String id) {
		String[] k = TARGET[Math.max(0, Math.min(2, (int) num(oType) - 1))];
		return one(k[0], k[1] + "_id", id);
	}

	/** An activity as the lists show it, with its organiser. */
	static M act(M a) {
		M u = nz(user(a.s("a_u_id")));
		return a.cp("u_pic", u.s("u_pic"), "u_name", u.s("u_name"), "u_sex", u.s("u_sex").equals("2") ? "女" : "男",
				"a_bm_num", "" + all("bm", "a_id", a.s("a_id")).count());
	}

	static List<M> acts(Stream<M> s) {
		return list(s.filter(Objects::nonNull).sorted(byStr("a_date_begin")).map(Sport::act));
	}

	static boolean upcoming(M a) {
		LocalDate d = day(a.s("a_date_begin"));
		return d != null && !d.isBefore(LocalDate.now());
	}

	static Stream<M> kind(String kind, String pre, String type) {
		return all(kind).filter(is(pre + "_type", type));
	}

	static List<M> tj(String kind, String pre, String type) {
		return list(kind(kind, pre, type).sorted(byNum(pre + "_tuijian").reversed().thenComparing(byNum(pre + "_id"))));
	}

	/** Rows with a place, nearest to the form's lat/lng first. */
	static List<M> near(String kind, String pre, String type, Req q) {
		double a = num(q.g("lat")), o = num(q.g("lng"));
		return list(kind(kind, pre, type).filter(r -> !r.s(pre + "_lat").isEmpty())
				.map(r -> r.cp(pre + "_dis", fmt(km(a, o, r.d(pre + "_lat"), r.d(pre + "_lng")))))
				.sorted(byNum(pre + "_dis")));
	}

	static Object listd(List<M> l) {
		return ok(js("Listdates", l));
	}

	static Object cheap(Stream<M> s, String priceKey) {
		return listd(list(s.sorted(Comparator.comparing((M r) -> r.s(priceKey).isEmpty()).thenComparing(byNum(priceKey)))));
	}

	static void desc(String path, String kind, String idKey) {
		r(path, q -> {
			M m = one(kind, idKey, q.g(idKey, "p_id", "c_id"));
			if (m == null)
				return no("null");
			Map<String, Object> o = ok(m);
			if (kind.equals("venues"))
				o.put("pros", list(all("pros", "c_id", m.s("c_id"))));
			if (kind.equals("pubs"))
				m = m.cp("p_members", "" + all("joins", "p_id", m.s("p_id")).count());
			o.put("res", m);
			return o;
		});
	}

	static void up(String path, String kind, String idKey, String need, String... keys) {
		r(path, q -> {
			if (q.g(need).isEmpty())
				return ok("false");
			M m = q.m(keys);
			if (kind.equals("pubs"))
				m.put2("p_u_id", q.g("u_id"));
			add(kind, idKey, m.put2(idKey.replace("_id", "_tuijian"), "0"));
			return ok("true");
		});
	}

	static void mine(String path, String oType) {
		String p = pre(oType);
		r(path, q -> ok(list(all("orders", "u_id", q.g("u_id"), "o_p_type", oType).map(o -> o.s("o_c_id")).distinct()
				.map(id -> target(oType, id)).filter(Objects::nonNull)
				.map(c -> c.cp(p + "_price", c.s(p + "_low_price"), p + "_" + p + "_id", c.s(p + "_id"))))));
	}

	/** An order as My orders lists it, with the title and address of what it books. */
	static M order(M o) {
		String p = pre(o.s("o_p_type"));
		M c = nz(target(o.s("o_p_type"), o.s("o_c_id")));
		return o.cp("c_title", c.s(p + "_title"), "c_address", c.s(p + "_address"),
				"c_work_time", c.s(p + "_work_time"), "c_pic", c.s(p + "_pic"));
	}

	/** Hour slots taken at a venue's site on a day. */
	static Set<String> booked(String cId, LocalDate d, String site) {
		return all("orders", "o_p_type", "1", "o_c_id", cId, "c_num_chang", site)
				.filter(o -> d.equals(day(o.s("c_date"))))
				.map(o -> o.s("c_num_hh")).collect(Collectors.toSet());
	}

	/** Slot h (1 = 8:00~9:00): the venue's price, half as much again from 18:00. */
	static double price(M c, int h) {
		return c.d("c_low_price") * (h >= 11 ? 1.5 : 1);
	}

	static LocalDate dayOr(String v) {
		return v.isEmpty() ? LocalDate.now() : day(v);
	}

	static Predicate<M> since(int days) {
		LocalDate from = LocalDate.now().minusDays(days);
		return p -> {
			LocalDate d = day(p.s("p_date"));
			return d != null && !d.isBefore(from);
		};
	}

	static final Predicate<M> THIS_MONTH = p -> {
		LocalDate d = day(p.s("p_date"));
		return d != null && YearMonth.from(d).equals(YearMonth.now());
	};

	static String kms(String uId, Predicate<M> when) {
		return fmt(all("runs", "p_u_id", uId).filter(when).mapToDouble(p -> p.d("p_kms")).sum());
	}

	/** Runners ranked by the distance of their runs that match when. */
	static List<M> rank(Predicate<M> when) {
		Map<String, List<M>> by = all("runs").filter(when)
				.collect(Collectors.groupingBy(p -> p.s("p_u_id"), LinkedHashMap::new, Collectors.toList()));
		return list(by.entrySet().stream().map(e -> {
			M u = nz(user(e.getKey()));
			return new M().put2("p_u_id", e.getKey(), "u_name", u.s("u_name"), "u_pic", u.s("u_pic"),
					"kms", fmt(e.getValue().stream().mapToDouble(p -> p.d("p_kms")).sum()), "counts", "" + e.getValue().size());
		}).sorted(byNum("kms").reversed()));
	}

	static M pub(M u) {
		M p = u.cp("u_years", u.s("u_year"), "u_mous", u.s("u_mou"), "u_days", u.s("u_day"));
		p.remove("u_psw");
		return p;
	}

	static final Map<String, String> SMS = new HashMap<>();

	static void init() {
		r("ads/getAdsByType", q -> ok(list(all("ads", "a_type", q.g("a_type")))));

		// activities
		r("actions/getallbypages", q -> {
			LocalDate d = LocalDate.now().plusDays((long) num(q.g("next")));
			return listd(page(acts(all("actions").filter(a -> d.equals(day(a.s("a_date_begin"))))), q.g("pageNum"), "", 10));
		});
		r("actions/getActionsTuiJian", q -> ok(acts(all("actions", "a_tuijian", "1").filter(Sport::upcoming))));
		r("actions/getActionsDesc", q -> {
			M a = one("actions", "a_id", q.g("a_id"));
			if (a == null)
				return ok(js("acitons", "null", "isjoin", false, "users_baoming", "null", "pinglun", "null"));
			String id = a.s("a_id");
			M u = nz(user(a.s("a_u_id")));
			List<M> pl = list(all("pl", "a_id", id));
			Collections.reverse(pl);
			return ok(js("acitons", act(a).cp("u_sex", u.s("u_sex"), "u_qq", u.s("u_qq"), "u_weixin", u.s("u_weixin"), "u_tel", u.s("u_tel")),
					"isjoin", all("bm", "a_id", id, "u_id", q.g("u_id")).findAny().isPresent(),
					"users_baoming", list(all("bm", "a_id", id).map(b -> nz(user(b.s("u_id"))).pick("u_id", "u_name", "u_pic"))),
					"pinglun", list(pl.stream().sorted(byStr("p_date").reversed())
							.map(p -> p.cp("p_u_pic", nz(user(p.s("u_id"))).s("u_pic"), "u_name", nz(user(p.s("u_id"))).s("u_name"))))));
		});
		r("actions/actionBM", q -> {
			M a = one("actions", "a_id", q.g("a_id"));
			if (a == null || user(q.g("u_id")) == null)
				return ok("NO");
			if (all("bm", "a_id", a.s("a_id"), "u_id", q.g("u_id")).findAny().isPresent())
				return ok("已经报名");
			add("bm", null, q.m("a_id", "u_id").put2("b_date", now()));
			return ok("报名成功");
		});
		r("actions/addActionsPingLun", q -> {
			if (q.g("p_desc").isEmpty() || user(q.g("u_id")) == null || one("actions", "a_id", q.g("a_id")) == null)
				return ok("NO");
			add("pl", "p_id", q.m("a_id", "u_id", "p_desc").put2("p_date", now()));
			return ok("OK");
		});
		r("actions/addHD", q -> {
			if (q.g("a_theme").isEmpty() || day(q.g("a_date_begin")) == null || user(q.g("a_u_id")) == null)
				return ok("NO");
			add("actions", "a_id", q.m("a_theme", "a_address", "a_mem_num", "a_fee_type", "a_level", "a_type", "a_u_id", "a_other")
					.put2("a_date_begin", norm(q.g("a_date_begin")), "a_tuijian", "0"));
			return ok("OK");
		});
		r("users/getBMByUid", q -> ok(acts(all("bm", "u_id", q.g("u_id")).map(b -> one("actions", "a_id", b.s("a_id"))))));
		r("users/getMyHD", q -> ok(acts(all("actions", "a_u_id", q.g("u_id")))));

		// matches, news, stars
		r("matches/getallbypages", q -> listd(page(list(all("matches").filter(is("m_type", q.g("m_type"))).sorted(byStr("m_date_begin"))), q.g("pageNum"), "", 10)));
		r("matches/getMatchesTuiJian", q -> ok(list(all("matches", "m_tuijian", "1").sorted(byStr("m_date_begin")))));
		r("matches/getMatchesDesc", q -> {
			M m = one("matches", "m_id", q.g("m_id")), u = one("users", "u_name", q.g("u_name"));
			return m == null ? no("null") : ok(m.cp("isboolean", "" + (u != null && all("gz", "m_id", m.s("m_id"), "u_id", u.s("u_id")).findAny().isPresent())));
		});
		r("matches/guanzhu", q -> {
			M m = one("matches", "m_id", q.g("m_id")), u = one("users", "u_name", q.g("u_name"));
			if (m == null || u == null)
				return ok("NO");
			if (!all("gz", "m_id", m.s("m_id"), "u_id", u.s("u_id")).findAny().isPresent())
				add("gz", null, new M().put2("m_id", m.s("m_id"), "u_id", u.s("u_id"), "g_date", now()));
			return ok("OK");
		});
		r("matches/exitguanzhu", q -> {
			M u = one("users", "u_name", q.g("u_name"));
			return ok(u != null && t("gz").removeIf(g -> g.s("m_id").equals(q.g("m_id")) && g.s("u_id").equals(u.s("u_id"))));
		});
		r("matches/getMatchesCai", q -> {
			M m = one("matches", "m_id", q.g("m_id"));
			return ok(m == null ? "null" : nul(list(all("cai", "m_id", m.s("m_id")).map(c -> c.cp("m_pic", m.s("m_pic"))))));
		});
		r("users/getMatchGZ", q -> ok(nul(list(all("gz", "u_id", q.g("u_id")).map(g -> one("matches", "m_id", g.s("m_id"))).filter(Objects::nonNull)))));
		r("news/getallbypages", q -> listd(list(all("news").filter(is("n_type", q.g("n_type"))).filter(is("m_id", q.g("m_id"))).sorted(byStr("n_date").reversed()))));
		r("news/getDesc", q -> {
			M n = one("news", "n_id", q.g("n_id"));
			return n == null ? no("null") : ok(n);
		});
		r("stars/getallbypages", q -> listd(list(all("stars").filter(is("s_type", q.g("s_type"))).filter(is("m_id", q.g("m_id"))))));

		// venues, clubs, training classes, coaches
		r("changguan/getChangGuanHot", q -> ok(list(kind("venues", "c", q.g("c_type")).sorted(byNum("c_hot").reversed()).limit(3))));
		r("changguan/getChangGuanByTuiJian", q -> listd(page(tj("venues", "c", q.g("c_type")), q.g("pageNum"), "", 10)));
		r("changguan/getChangGuanByDis", q -> ok(js("listchangguans", nul(near("venues", "c", q.g("c_type"), q)))));
		r("changguan/getChangGuanPrice", q -> cheap(kind("venues", "c", q.g("c_type")), "c_low_price"));
		r("pubs/getPubsByTuiJian", q -> listd(tj("pubs", "p", q.g("p_type"))));
		r("pubs/getChangGuanByDis", q -> ok(js("listpubs", nul(near("pubs", "p", q.g("p_type"), q)))));
		r("pubs/getChangGuanPrice", q -> cheap(kind("pubs", "p", q.g("p_type")), "p_low_price"));
		r("trains/getTrainsByTuiJian", q -> listd(tj("trains", "t", q.g("t_type"))));
		r("trains/getTrainsByDis", q -> ok(js("listTrains", nul(near("trains", "t", q.g("p_type"), q)))));
		r("trains/getTrainsPrice", q -> cheap(kind("trains", "t", q.g("t_type")), "t_low_price"));
		r("trainer/getallbypages", q -> listd(page(tj("trainers", "t", q.g("t_type")), q.g("pageNum"), "", 10)));
		desc("changguan/getChangGuanDesc", "venues", "c_id");
		desc("pubs/getPubsDesc", "pubs", "p_id");
		desc("trainer/getTrainerDesc", "trainers", "t_id");
		desc("trains/getTrainsDesc", "trains", "t_id");
		desc("stars/getStarsDesc", "stars", "s_id");
		up("trainer/up", "trainers", "t_id", "t_name", "t_name", "t_qq", "t_job", "t_job_years", "t_sex", "t_pic", "t_stares",
				"t_height", "t_weight", "t_tel", "t_awards", "t_desc", "t_address", "t_brithday", "t_type");
		up("pubs/up", "pubs", "p_id", "p_title", "p_title", "p_store", "p_tel", "p_address", "p_desc", "p_pic", "p_type");
		up("trains/up", "trains", "t_id", "t_title", "t_title", "t_store", "t_tel", "t_address", "t_desc", "t_pic");
		r("pubs/getmyjoinpubs", q -> ok(list(all("joins", "u_id", q.g("u_id")).map(j -> one("pubs", "p_id", j.s("p_id"))).filter(Objects::nonNull))));
		r("pubs/getmyshangbangpubs", q -> ok(list(all("pubs", "p_u_id", q.g("u_id")).filter(p -> user(p.s("p_u_id")) != null))));

		// booking and orders
		r("changguan/getChangGuanSites", q -> {
			M c = one("venues", "c_id", q.g("c_id", "p_id"));
			LocalDate d = dayOr(q.g("c_date"));
			if (c == null || d == null)
				return no("null");
			List<M> l = new ArrayList<>();
			for (int i = 1; i <= c.d("c_sites"); i++)
				l.add(new M().put2("c_num_chang", "" + i, "where", "1", "c_id", c.s("c_id"), "c_date", "" + d,
						"c_free", "" + (15 - booked(c.s("c_id"), d, "" + i).size())));
			return ok(l);
		});
		r("changguan/getChangGuanHours", q -> {
			M c = one("venues", "c_id", q.g("c_id", "p_id"));
			LocalDate d = dayOr(q.g("c_date"));
			if (c == null || d == null || num(q.g("c_num_chang")) < 1 || num(q.g("c_num_chang")) > c.d("c_sites"))
				return no("null");
			Set<String> b = booked(c.s("c_id"), d, q.g("c_num_chang"));
			List<M> l = new ArrayList<>();
			for (int h = 1; h <= 15; h++)
				l.add(new M().put2("c_num_hh", "" + h, "c_price", fmt(price(c, h)), "c_is_out", b.contains("" + h) ? "1" : "0"));
			return ok(l);
		});
		r("orders/addOrder", q -> {
			String pt = q.g("o_p_type").isEmpty() ? "1" : q.g("o_p_type");
			M c = target(pt, q.g("c_id", "p_id", "t_id"));
			LocalDate d = dayOr(q.g("c_date"));
			String h = q.g("c_num_hh");
			if (user(q.g("u_id")) == null || c == null || d == null)
				return no("NO");
			if (pt.equals("1")) {
				String site = q.g("c_num_chang");
				if (num(h) < 1 || num(h) > 15 || num(site) < 1 || num(site) > c.d("c_sites"))
					return no("NO");
				if (booked(c.s("c_id"), d, site).contains(h))
					return no("已被预订");
			}
			double money = pt.equals("1") ? price(c, (int) num(h)) : c.d(pre(pt) + "_low_price");
			M o = add("orders", "o_id", new M().put2("u_id", q.g("u_id"), "o_p_type", pt, "o_state", "1", "o_c_id", c.s(pre(pt) + "_id"),
					"c_date", "" + d, "c_num_chang", q.g("c_num_chang"), "c_num_hh", h,
					"o_price", q.g("o_price").isEmpty() ? fmt(money) : q.g("o_price"),
					"o_code", String.format("%08d", RND.nextInt(100000000)), "o_date", now()));
			return ok(order(o));
		});
		r("orders/getOrders", q -> listd(list(all("orders", "u_id", q.g("u_id"), "o_p_type", q.g("o_p_type"), "o_state", q.g("o_state"))
				.sorted(byStr("o_date").reversed()).map(Sport::order))));
		mine("users/getMyChangGuans", "1");
		mine("users/getMyPubs", "2");
		mine("users/getMyTrains", "3");

		// users
		r("users/sendSms", q -> {
			String tel = q.g("tel");
			if (!tel.matches("1\\d{10}") || one("users", "u_tel", tel) != null)
				return no("NO");
			String code = String.format("%06d", RND.nextInt(1000000));
			SMS.put(tel, code);
			return ok(code);
		});
		r("users/userRegPic", q -> {
			String tel = q.g("u_tel");
			if (one("users", "u_tel", tel) != null)
				return no("NO"); // taken meanwhile: not a user object, as the caller's "已被抢注" path expects
			if (!SMS.containsKey(tel) || q.g("u_name").isEmpty() || q.g("u_psw").isEmpty())
				return no(js("user", "null"));
			SMS.remove(tel);
			M u = add("users", "u_id", q.m("u_pic", "u_name", "u_psw", "u_real_name", "u_tel", "u_qq", "u_goodat_sport", "u_auto",
					"u_sex", "u_year", "u_mou", "u_day", "u_weight").put2("u_pic", q.g("u_pic").isEmpty() ? "img/avatar.png" : q.g("u_pic"), "langid", "1"));
			return ok(js("user", pub(u)));
		});
		r("users/login", q -> {
			M u = one("users", "u_tel", q.g("u_tel"));
			return u != null && !q.g("u_psw").isEmpty() && u.s("u_psw").equals(q.g("u_psw")) ? ok(pub(u)) : no("NO");
		});
		r("users/changePsw", q -> {
			M u = user(q.g("u_id"));
			if (u == null || !u.s("u_psw").equals(q.g("u_psw")) || q.g("u_psw_new").isEmpty())
				return ok("NO");
			u.put("u_psw", q.g("u_psw_new"));
			return ok("OK");
		});
		r("users/changeUsers", q -> {
			M u = user(q.g("u_id"));
			if (u == null)
				return ok("NO");
			for (String k : new String[] { "u_name", "u_real_name", "u_sex", "u_high", "u_weight", "u_goodat_sport", "u_auto", "u_qq", "u_year", "u_mou", "u_day" })
				if (q.f.containsKey(k))
					u.put(k, q.g(k));
			return ok("OK");
		});
		r("users/getUserDesc", q -> {
			M u = user(q.g("u_id"));
			if (u == null)
				return no("null");
			int y = (int) u.d("u_year");
			return js("state", true, "res", u.pick("u_id", "u_name", "u_pic", "u_sex", "u_goodat_sport", "u_auto")
					.put2("u_sex_name", u.s("u_sex").equals("2") ? "女" : "男", "u_age", y > 0 ? "" + (LocalDate.now().getYear() - y) : ""),
					"myhd", acts(all("actions", "a_u_id", u.s("u_id"))),
					"baoming", acts(all("bm", "u_id", u.s("u_id")).map(b -> one("actions", "a_id", b.s("a_id")))));
		});
		r("users/uploadPicFirst", q -> ok("upload/" + store(q)));
		r("users/uploadPic", q -> {
			String n = store(q);
			M u = user(q.g("u_id"));
			if (u != null)
				u.put("u_pic", base + "weisport/users/" + n);
			return ok(n);
		});
		for (String g : new String[] { "trainer", "stars", "pubs" })
			r(g + "/uploadPic", q -> ok(base + "weisport/upload/" + store(q)));

		// runs
		r("paobus/addPaoBu", q -> {
			if (user(q.g("u_id")) == null || num(q.g("p_kms")) <= 0)
				return no("NO");
			M p = add("runs", "p_id", new M().put2("p_u_id", q.g("u_id"), "p_kms", fmt(num(q.g("p_kms"))),
					"p_time_size", q.g("p_time_size"), "p_kcal", fmt(num(q.g("p_kcal"))), "p_date", now()));
			return js("state", true, "res", "OK", "p_id", p.s("p_id"));
		});
		r("paobus/getPaoBusByUser", q -> {
			List<M> l = list(all("runs", "p_u_id", q.g("u_id")).sorted(byStr("p_date").reversed()));
			if (l.isEmpty())
				return js("state", "false", "res", "null");
			return js("state", "true", "res", js("sums", new M().put2("sumkms", fmt(l.stream().mapToDouble(p -> p.d("p_kms")).sum()),
					"counts", "" + l.size(), "sumtimesize", hms(l.stream().mapToLong(p -> secs(p.s("p_time_size"))).sum()),
					"sumkcal", fmt(l.stream().mapToDouble(p -> p.d("p_kcal")).sum())),
					"Listdates", list(l.stream().map(p -> p.pick("p_id", "p_kms", "p_kcal", "p_date", "p_time_size")))));
		});
		r("paobus/delPaoBuByUser", q -> js("state", "" + t("runs").removeIf(p -> p.s("p_id").equals(q.g("p_id")) && p.s("p_u_id").equals(q.g("u_id")))));
		r("paobus/getPaoBuBy30", q -> ok(rank(since(29))));
		r("paobus/getPaoBusNums", q -> ok(rank(p -> true)));
		r("paobus/getPaoBuByToday", q -> ok(js("dates", list(rank(since(0)).stream().map(m -> m
				.pick("u_id=p_u_id", "u_name", "u_pic", "kms_today=kms", "times=counts")
				.put2("kms_30", kms(m.s("p_u_id"), since(29)), "kms_thismon", kms(m.s("p_u_id"), THIS_MONTH), "kms_nums", kms(m.s("p_u_id"), p -> true)))))));
		r("pubs/getPaoBuPubsOrder", q -> ok(list(all("pubs").map(p -> p.pick("p_id", "p_title", "p_pic").put2("kms",
				fmt(all("joins", "p_id", p.s("p_id")).mapToDouble(j -> num(kms(j.s("u_id"), r -> true))).sum())))
				.filter(m -> m.d("kms") > 0).sorted(byNum("kms").reversed()))));

		// update check: state true and the package URL when the posted version is older
		r("check", q -> {
			M v = t("version").get(0);
			return newer(v.s("version"), q.g("code")) ? ok(base + "weisport/" + v.s("apk")) : no(v.s("version"));
		});
	}

	static boolean newer(String latest, String have) {
		String[] a = latest.split("\\D+"), b = have.split("\\D+");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			double x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}
}
