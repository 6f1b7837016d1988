// Stands in for the app's web service (it is not the real one): the HR methods of GhrApp.asmx.
// Replies {"Result":1,"Msg":…,"Data":…}; StubServer wraps them in <string>. GetDataType "1" gives
// the count of the filtered rows, "0" the page pageNum (1-based) of pageSize rows.
package stubserver;

import static stubserver.StubServer.*;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Hr {
	static void r(String method, Function<Req, Object> f) {
		R.put("GhrApp.asmx/" + method, f);
	}

	static Map<String, Object> done(Object data, Object... more) {
		Map<String, Object> m = js("Result", 1, "Msg", "成功", "Data", data);
		m.putAll(js(more));
		return m;
	}

	static Map<String, Object> fail(String msg) {
		return js("Result", 0, "Msg", msg, "Data", "");
	}

	/** The staff member the form names by StaffID / staffID, or through the user UserID / UserId. */
	static M staff(Req q) {
		M s = one("staff", "StaffID", q.g("StaffID", "staffID"));
		return s != null ? s : one("staff", "StaffID", nz(one("users", "u_id", q.g("UserID", "UserId"))).s("StaffId"));
	}

	/** The staff member's rows of kind, within BeginDate..EndDate by dateKey, newest first. */
	static List<M> his(String kind, String dateKey, Req q) {
		String id = nz(staff(q)).s("StaffID");
		LocalDate b = day(q.g("BeginDate")), e = day(q.g("EndDate"));
		return list(all(kind, "StaffID", id.isEmpty() ? "-" : id).filter(r -> {
			LocalDate d = day(r.s(dateKey));
			return (b == null || d != null && !d.isBefore(b)) && (e == null || d != null && !d.isAfter(e));
		}).sorted(byStr(dateKey).reversed()));
	}

	/** Keeps rows whose key (or key+"ID") is one of the comma-separated values; "" keeps all. */
	static List<M> in(List<M> l, String key, String csv) {
		Set<String> v = new HashSet<>(Arrays.asList(csv.split(",")));
		return csv.isEmpty() ? l : list(l.stream().filter(r -> v.contains(r.s(key)) || v.contains(r.s(key + "ID"))));
	}

	static Object rows(Req q, List<M> l, Object... more) {
		return q.g("GetDataType").equals("1") ? done(l.size()) : done(page(l, q.g("pageNum"), q.g("pageSize"), 0), more);
	}

	/** Sums key over the rows grouped by the group keys. */
	static List<M> sum(List<M> l, String key, String... group) {
		Map<String, List<M>> by = l.stream().collect(Collectors.groupingBy(
				r -> Arrays.stream(group).map(r::s).collect(Collectors.joining("\u0001")), LinkedHashMap::new, Collectors.toList()));
		return list(by.values().stream().map(g -> g.get(0).pick(group).put2(key, fmt(g.stream().mapToDouble(r -> r.d(key)).sum()))));
	}

	static boolean covers(String kind, String staffId, LocalDate d) {
		return all(kind, "StaffID", staffId).anyMatch(r -> {
			LocalDate b = day(r.s("BeginTime")), e = day(r.s("EndTime"));
			return b != null && !d.isBefore(b) && !d.isAfter(e == null ? b : e);
		});
	}

	static boolean rest(LocalDate d) {
		return d.getDayOfWeek().getValue() > 5;
	}

	static final String[] CHECKED = { "Mobile", "Email", "TelExtend", "NowAddress", "RelationMan", "RelationTel" };

	static void init() {
		r("GetLeaveType", q -> done(list(all("leavetype").filter(is("CompanyId", q.g("CompanyId"))))));
		r("GetLeaveDetailInfo", q -> rows(q, in(his("leave", "BeginTime", q), "LeaveTypeID", q.g("LeaveTypeID"))));
		r("GetLeaveSumInfo", q -> rows(q, sum(in(his("leave", "BeginTime", q), "LeaveTypeID", q.g("LeaveTypeID")), "DayHourNum", "LeaveTypeID", "LeaveTypeName", "LeaveUnit")));
		r("GetStaffMend", q -> {
			List<M> l = his("mend", "Cdate", q);
			return rows(q, l, "DataValue", fmt(l.stream().mapToDouble(m -> m.d("MendHour")).sum()));
		});
		r("GetStaffAnnual", q -> rows(q, list(his("annual", "BeginDate", q).stream().map(a -> {
			double used = all("leave", "StaffID", a.s("StaffID"), "LeaveTypeID", "01")
					.filter(l -> ("" + day(l.s("BeginTime"))).startsWith(a.s("YYYY"))).mapToDouble(l -> l.d("DayHourNum")).sum();
			return a.cp("LeftDays", fmt(a.d("AnnualDays") + a.d("WelfareDays") + a.d("DeferDays") - used));
		}))));
		r("GetParaDetail", q -> done(list(all("para", "ParaMasterNo", q.g("ParaMasterNo")))));
		r("GetOvertimeDetailInfo", q -> rows(q, in(in(his("overtime", "BeginTime", q), "OvertimeType", q.g("OvertimeType")), "OvertimeStyle", q.g("OvertimeStyle"))));
		r("GetOvertimeSumInfo", q -> rows(q, sum(in(in(his("overtime", "BeginTime", q), "OvertimeType", q.g("OvertimeType")), "OvertimeStyle", q.g("OvertimeStyle")),
				"SalaryHour", "OvertimeStyle", "OvertimeType")));
		r("GetStaffChangeInfo", q -> rows(q, his("change", "ChangeDate", q)));
		r("GetStaffCardRecord", q -> rows(q, in(his("card", "CardTime", q), "CardFrom", q.g("CardFrom"))));
		r("GetTeamMemberList", q -> {
			M me = staff(q);
			String co = q.g("CompanyId", "CompanyID").isEmpty() ? nz(me).s("CompanyId") : q.g("CompanyId", "CompanyID");
			return rows(q, list(all("staff", "CompanyId", co).filter(s -> me == null || !s.s("StaffID").equals(me.s("StaffID")))
					.map(s -> s.pick("StaffID", "name", "imgurl", "DeptName", "TitleName"))));
		});

		r("GetStaffCalendarByStaffID", q -> {
			M s = staff(q);
			String[] p = q.g("DateMonth").split("-");
			if (s == null || p.length < 2)
				return fail("没有这个员工或月份");
			YearMonth m = YearMonth.of((int) num(p[0]), Math.max(1, Math.min(12, (int) num(p[1]))));
			Map<String, M> days = new LinkedHashMap<>();
			for (int i = 1; i <= m.lengthOfMonth(); i++) {
				LocalDate d = m.atDay(i);
				days.put("" + i, new M().put2("DateType", rest(d) ? "RestDay" : "WorkDay", "ShiftName", rest(d) ? "" : s.s("ShiftName"),
						"IsLeave", covers("leave", s.s("StaffID"), d) ? "Y" : "N", "IsOverTime", covers("overtime", s.s("StaffID"), d) ? "Y" : "N"));
			}
			return done(days);
		});
		r("GetDayCardInfo", q -> {
			M s = staff(q);
			LocalDate d = day(q.g("Date"));
			if (s == null || d == null)
				return fail("没有这个员工或日期");
			List<String> c = list(all("card", "StaffID", s.s("StaffID")).filter(r -> d.equals(day(r.s("CardTime")))))
					.stream().map(r -> r.s("CardTime")).sorted().collect(Collectors.toList());
			return done(List.of(new M().put2("StartTime", rest(d) ? "" : d + " " + s.s("ShiftBegin"), "EndTime", rest(d) ? "" : d + " " + s.s("ShiftEnd"),
					"ActWorkBegin", c.isEmpty() ? "" : c.get(0), "ActWorkEnd", c.size() < 2 ? "" : c.get(c.size() - 1))));
		});
		r("GetSalaryDateByStaffID", q -> {
			String id = nz(staff(q)).s("StaffID");
			return done(list(all("salary", "StaffID", id).map(r -> r.s("SalaryDate")).distinct().sorted(Comparator.reverseOrder()).map(sd -> {
				List<M> l = list(all("salary", "StaffID", id, "SalaryDate", sd));
				return new M().put2("SalaryDate", sd, "ShouldTaxAmount", fmt(l.stream().mapToDouble(r -> Math.max(0, r.d("SalaryItemValue"))).sum()),
						"ActAmount", fmt(l.stream().mapToDouble(r -> r.d("SalaryItemValue")).sum()));
			})));
		});
		r("GetStaffSalaryByStaffID", q -> done(list(all("salary", "StaffID", nz(staff(q)).s("StaffID"), "SalaryDate", q.g("SalaryDate"))
				.map(r -> r.pick("SalaryItem", "SalaryItemValue")))));

		r("GetStaffBaseInfoByStaffID", q -> {
			M s = staff(q);
			if (s == null)
				return fail("没有这个员工");
			M o = s.cp();
			for (String k : CHECKED)
				o.put(k + "New", s.s(k + "New"));
			return done(o);
		});
		String[][] parts = { { "GetStaffEduBGByStaffID", "edu" }, { "GetStaffWorkExpByStaffID", "exp" }, { "GetStaffLicenceByStaffID", "licence" },
				{ "GetStaffTrainingByStaffID", "training" }, { "GetStaffSkillByStaffID", "skill" } };
		for (String[] p : parts)
			r(p[0], q -> done(list(all(p[1], "StaffID", nz(staff(q)).s("StaffID")))));
		// a change request: the new value waits for review in <column>New, the old one stays
		r("StaffInfoUpdate", q -> {
			M s = staff(q);
			String col = q.g("columnName"), v = q.g("newValue");
			if (s == null || !Arrays.asList(CHECKED).contains(col))
				return fail("没有这个员工或字段");
			if (v.isEmpty() || v.equals(s.s(col)))
				return fail("内容未修改");
			s.put(col + "New", v);
			add("hrchange", null, new M().put2("StaffID", s.s("StaffID"), "tableName", q.g("tableName"), "columnName", col,
					"oldValue", s.s(col), "newValue", v, "columnDesc", q.g("columnDesc"), "CreateDate", now()));
			return done("已提交审核");
		});
		// the new password comes under the empty key
		r("ChangePwd", q -> {
			M u = one("users", "u_id", q.g("userID", "UserID"));
			String nw = q.g("");
			if (u == null)
				return fail("没有这个用户");
			if (nw.isEmpty())
				return fail("新密码不能为空");
			u.put("u_psw", nw);
			return done("修改成功");
		});
	}
}
