#!/usr/bin/env python3
# Stand-in for the app's servers -- the API server (/mobile/*, /serve/*, /bgm/* behind
# POST /mobile/android) and the rating site (login, captcha, OAuth, user/subject pages) --
# written for tests and local runs. It is not the real service. Python 3.11, standard library only.
#
#   python3 stubs/server.py --port 0 [--data stubs/data.json] [--verbose]
# prints "READY <port>" once listening, then serves on 127.0.0.1 until killed.
#
# Wire protocol of the API: POST /mobile/android, body = "<full original URL>\n<JSON body>",
# headers X-Agent (user agent carrying the app version, e.g. ".../1.0.0") and X-Session.
# The reply is plain JSON (the client's "decrypt" is the identity).
#
# Test-only control (stand-in only):
#   POST /__stub/control {"skew_ms": N}       every API call answers 403 + x-server-time=now+N (0 clears)
#                        {"min_version": "2.0.0"}  clients below it get 406 {version, app_down_page}
#                        {"need_login": true}  /serve/info needs a session; config.need_login follows
#                        {"captcha": "xyz"}    change the expected captcha text
#                        {"drm": true}         MPDs name a licence server (POST /license checks the signature)
#                        {"app_version": "1.1.0"}  the version config.app offers (reset: data.json's)
#                        {"reset": true}       drop sessions, codes, user state and control settings
#   GET  /__stub/state                         control values, session count, reports received
#   GET  /__stub/cert                          the PEM certificate of the HTTPS side (same port; needs openssl)
#   GET  /__stub/captcha[?cookie=<chii_sec_id>]  the expected captcha text (fixed, data.json "captcha")
#
# Data (data.json): {HOST} -> 127.0.0.1:<port>. Covers, seekbar and snapshot URLs are protocol-relative
# ("//127.0.0.1:<port>/img/..."), because the app puts "https:" in front of them; images the app loads
# as given (banner, avatars, comment/announce images) are full http:// URLs. GET /img/<any> is a PNG.
# Collection, episode status and subscriptions are kept per account (uid) until {"reset": true}.
import argparse
import base64
import hashlib
import html
import io
import json
import os
import re
import secrets
import socket
import ssl
import struct
import subprocess
import sys
import tempfile
import threading
import time
import traceback
import zipfile
import zlib
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

import media

try:
    from zoneinfo import ZoneInfo
except ImportError:  # pragma: no cover
    ZoneInfo = None

BIND = "127.0.0.1"
SESSION_AGE = 86400
MAX_BODY = 8 * 1024 * 1024
JST = timezone(timedelta(hours=9))  # schedule times in data.json are Japan time
VERBOSE = False

class BadRequest(Exception):
    pass

# ---------------------------------------------------------------- helpers
def subst(obj, host):
    """Replace {HOST} in every string of the data set."""
    if isinstance(obj, str):
        return obj.replace("{HOST}", host)
    if isinstance(obj, list):
        return [subst(x, host) for x in obj]
    if isinstance(obj, dict):
        return {k: subst(v, host) for k, v in obj.items()}
    return obj

def vtuple(s):
    parts = re.findall(r"\d+", str(s))
    return tuple(int(p) for p in parts[:4]) + (0,) * (4 - min(len(parts), 4))

def make_png(w, h, seed):
    """A small valid RGB PNG with a gradient whose colour depends on seed."""
    r0, g0, b0 = hashlib.md5(seed.encode()).digest()[:3]
    rows = bytearray()
    for y in range(h):
        rows.append(0)
        for x in range(w):
            k = (x + y) * 96 // (w + h)
            rows += bytes(((r0 + k) & 255, (g0 + k) & 255, (b0 + 2 * k) & 255))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(rows), 9)) + chunk(b"IEND", b""))

def make_apk():
    """A few KB of deterministic zip bytes standing in for the app's APK."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_STORED) as z:
        info = zipfile.ZipInfo("AndroidManifest.xml", date_time=(2024, 1, 1, 0, 0, 0))
        z.writestr(info, ("<!-- stand-in APK of the stub server -->\n" * 100).encode())
    return buf.getvalue()

def get_int(body, key, default=None, lo=None, hi=None, req=False):
    """Integer field (numbers or digit strings); BadRequest (HTTP 400) otherwise."""
    v = body.get(key, default)
    if v is None:
        if req:
            raise BadRequest(f"{key} is required")
        return None
    if isinstance(v, str) and re.fullmatch(r"\s*-?\d+\s*", v) or isinstance(v, float) and v.is_integer():
        v = int(v)
    if not isinstance(v, int) or (lo is not None and v < lo) or (hi is not None and v > hi):
        raise BadRequest(f"{key}: integer{'' if lo is None else f' >= {lo}'}{'' if hi is None else f' <= {hi}'} expected")
    return int(v)

def get_str(body, key, default=""):
    v = body.get(key, default)
    if v is None or isinstance(v, (dict, list)):
        if v is None:
            return default
        raise BadRequest(f"{key} must be a string")
    return str(v).lower() if isinstance(v, bool) else str(v)

def get_bool(body, key, default=False):
    v = body.get(key, default)
    if isinstance(v, str):
        return v.strip().lower() in ("1", "true", "yes", "on")
    return bool(v)

def esc(s):
    return html.escape(str(s), quote=True)

def page(title, body):
    return f'<!DOCTYPE html>\n<html><head><meta charset="utf-8"><title>{esc(title)}</title></head>\n<body>\n{body}\n</body></html>\n'

# ---------------------------------------------------------------- state
class Store:
    def __init__(self, path, host):
        self.lock = threading.RLock()
        with open(path, encoding="utf-8") as f:
            self.data = subst(json.load(f), host)
        self.host = host
        self.base = "http://" + host
        self.apk = make_apk()
        self.data["config"].setdefault("app", {})["md5"] = hashlib.md5(self.apk).hexdigest()
        self.accounts = {a["uid"]: a for a in self.data.get("accounts", [])}
        # indexes: vid -> (show, season index, episode index); episode id -> same; subject id -> (show, si)
        self.by_vid, self.by_ep, self.by_subject = {}, {}, {}
        for show in self.data.get("shows", []):
            for si, season in enumerate(show["seasons"]):
                self.by_subject[season["id"]] = (show, si)
                for ei, ep in enumerate(season["eps"]):
                    self.by_vid[ep["vid"]] = (show, si, ei)
                    self.by_ep[ep["id"]] = (show, si, ei)
        self.media = {}        # vid -> stubs/media.py files, kept across resets
        self.reset()

    def reset(self):
        with self.lock:
            self.skew_ms = 0
            self.min_version = self.data.get("min_version", "0.0.1")
            self.need_login = bool(self.data["config"].get("need_login", False))
            self.captcha = self.data.get("captcha", "abcd")
            self.sessions = {}     # session id -> [uid, expires]
            self.oauth_codes = {}  # code -> [uid, expires]
            self.sec_ids = {}      # chii_sec_id cookie -> login formhash
            self.web_sids = {}     # chii_sid cookie -> [uid, authorize formhash]
            self.collections = {}  # (uid, subject id) -> BgmCollectionResp dict
            self.progress = {}     # (uid, subject id, episode id) -> status
            self.subscribed = set()  # (uid, subject id)
            self.reports = []
            self.drm = False
            self.licences = []   # [vid, verdict] per licence request
            set_app_version(self)

    def session_uid(self, sid):
        with self.lock:
            s = self.sessions.get(sid or "")
            if s and s[1] < time.time():
                del self.sessions[sid]
                s = None
            return s[0] if s else None

    def new_session(self, uid):
        sid = secrets.token_hex(16)
        with self.lock:
            self.sessions[sid] = [uid, time.time() + SESSION_AGE]
        return sid

    def control_state(self):
        return {"skew_ms": self.skew_ms, "min_version": self.min_version, "need_login": self.need_login,
                "captcha": self.captcha, "sessions": len(self.sessions)}

    # ------------------------------------------------------------ data views
    def latest_ep(self, season):
        return season["eps"][-1]

    def air_epoch(self, season):
        a = season.get("air") or {}
        return int(datetime(a.get("year", 2024), a.get("month", 1), 1, tzinfo=JST).timestamp())

    def season_dto(self, season):
        return {"id": season["id"], "cover": season.get("cover", ""), "title": season["title"],
                "summary": season.get("summary", {"ja": "", "zh": ""}), "type": season.get("type", 1),
                "alias": season.get("alias", []), "total": len(season["eps"]),
                "eps": [self.episode_dto(season, self.by_subject[season["id"]][1], i)
                        for i in range(len(season["eps"]))]}

    def episode_dto(self, season, si, ei):
        ep = season["eps"][ei]
        d = {"cover": ep.get("cover", season.get("cover", "")), "episode_index": ei, "season_index": si,
             "title": ep.get("title", {"ja": "", "zh": ""}), "vid": ep["vid"], "volume": ep.get("volume", ""),
             "id": ep["id"]}
        if "summary" in ep:
            d["summary"] = ep["summary"]
        return d

    def all_seasons(self):
        for show in self.data.get("shows", []):
            for season in show["seasons"]:
                yield show, season

# ---------------------------------------------------------------- API endpoints
# each takes (store, body, uid, sid) and returns (envelope dict, [extra headers])
def set_app_version(st, version=None):
    """config.app.version: the given one, else the one data.json offers."""
    app = st.data["config"]["app"]
    st.app_version0 = getattr(st, "app_version0", app.get("version", ""))
    app["version"] = version or st.app_version0

def ok(data=None, code=200, msg="OK"):
    d = {"code": code, "msg": msg}
    if data is not None:
        d["data"] = data
    return d

def api_config(st, body, uid, sid):
    cfg = dict(st.data["config"])
    cfg["need_login"] = st.need_login
    return ok(cfg), []

def api_home(st, body, uid, sid):
    items = []
    for show, season in sorted(st.all_seasons(), key=lambda p: -st.air_epoch(p[1])):
        last = st.latest_ep(season)
        items.append({"cover": season.get("cover", ""), "popular": show.get("popular", 0),
                      "single": show.get("single", 0), "title": season["title"],
                      "edition": show.get("edition", []), "vid": last["vid"], "volume": last.get("volume", "")})
    return ok({"list": items, "banner": st.data.get("banner", []),
               "recommend": st.data.get("recommend", {"ja": "", "zh": ""})}), []

def api_history(st, body, uid, sid):
    years = {}
    for show, season in st.all_seasons():
        a = season.get("air") or {}
        year, month = a.get("year", 2024), a.get("month", 1)
        # index 0 spring (Apr-Jun), 1 summer, 2 autumn, 3 winter (Jan-Mar of the following year)
        if month <= 3:
            year, idx = year - 1, 3
        else:
            idx = (month - 4) // 3
        last = st.latest_ep(season)
        years.setdefault(year, [[], [], [], []])[idx].append(
            {"cover": season.get("cover", ""), "title": season["title"], "vid": season["eps"][0]["vid"],
             "edition": show.get("edition", []), "volume": last.get("volume", "")})
    return ok({str(y): years[y] for y in sorted(years, reverse=True)}), []

def tz_offset(tz):
    """Seconds east of UTC for a zone id such as "Asia/Shanghai", "UTC" or "GMT+08:00"."""
    m = re.fullmatch(r"(?:GMT|UTC)?([+-])(\d{1,2}):?(\d{2})?", tz or "")
    if m:
        s = (int(m.group(2)) * 3600 + int(m.group(3) or 0) * 60)
        return s if m.group(1) == "+" else -s
    if tz in ("UTC", "GMT", "Z"):
        return 0
    if ZoneInfo is not None:
        try:
            return int(datetime.now(ZoneInfo(tz)).utcoffset().total_seconds())
        except Exception:
            pass
    return 9 * 3600  # unknown zone: keep Japan time

def api_schedule(st, body, uid, sid):
    off = tz_offset(get_str(body, "tz", "Asia/Tokyo"))
    week = [dict() for _ in range(7)]  # index 0 = Monday
    for show, season in st.all_seasons():
        a = season.get("air") or {}
        if not season.get("airing") or "week" not in a:
            continue
        t = (a["week"] * 86400 + a.get("time", 0) - 9 * 3600 + off) % (7 * 86400)
        last = st.latest_ep(season)
        week[t // 86400].setdefault(t % 86400, []).append(
            {"cover": season.get("cover", ""), "subscribe": (uid, season["id"]) in st.subscribed,
             "title": season["title"], "edition": show.get("edition", []), "vid": last["vid"],
             "volume": last.get("volume", "")})
    return ok([{str(k): d[k] for k in sorted(d)} for d in week]), []

def api_suggest(st, body, uid, sid):
    text = get_str(body, "text").strip().lower()
    limit = get_int(body, "limit", 20, 0, 1000)
    offset = get_int(body, "offset", 0, 0)
    get_bool(body, "suggest")
    hits = []
    if text:
        for show, season in st.all_seasons():
            names = [season["title"].get("ja", ""), season["title"].get("zh", "")] + season.get("alias", [])
            if any(text in n.lower() for n in names):
                hits.append({"cover": season.get("cover", ""), "popular": show.get("popular", 0),
                             "tags": season.get("tags", []), "title": season["title"],
                             "edition": show.get("edition", []), "vid": season["eps"][0]["vid"]})
    return ok({"total": len(hits), "list": hits[offset:offset + limit]}), []

def find_vid(st, body):
    vid = get_str(body, "vid")
    if not vid:
        raise BadRequest("vid is required")
    return st.by_vid.get(vid)

def api_info(st, body, uid, sid):
    hit = find_vid(st, body)
    if hit is None:
        return ok(code=404, msg="vid not found"), []
    show, si, ei = hit
    season = show["seasons"][si]
    rating = season.get("rating") or {}
    resp = {
        "on_air": st.air_epoch(season), "popular": show.get("popular", 0),
        "seekbar": f"//{st.host}/img/seekbar-{season['eps'][ei]['vid']}.png",
        "seasons": [st.season_dto(s) for s in show["seasons"]],
        "series": {"icon": show.get("icon", "")},
        "snapshot": f"//{st.host}/img/snap/{season['eps'][ei]['vid']}/",
        "subs": show.get("subs", []), "edition": show.get("edition", []),
        "this_ep": st.episode_dto(season, si, ei),
        "bgm_prefix": {"subject": st.base + "/subject/", "episode": st.base + "/ep/",
                       "person": st.base + "/person/", "character": st.base + "/character/"},
        "character": season.get("character", []),
        "collection": season.get("collection", {"wish": 0, "collect": 0, "doing": 0, "on_hold": 0, "dropped": 0}),
        "product_info": season.get("product_info", []),
        "rating": {"count": rating.get("count", {}), "rank": rating.get("rank", 0),
                   "score": rating.get("score", 0.0), "total": rating.get("total", 0)},
    }
    return ok(resp), []

MEDIA_MS = 1440000

def episode_media(st, vid):
    """The stand-in's video and audio files of one episode (stubs/media.py), made on first use."""
    with st.lock:
        if vid not in st.media:
            st.media[vid] = media.make_episode(zlib.crc32(vid.encode()) % 97, MEDIA_MS)
        return st.media[vid]

def api_mpd(st, body, uid, sid):
    hit = find_vid(st, body)
    if hit is None:
        return ok(code=404, msg="vid not found"), []
    vid = hit[0]["seasons"][hit[1]]["eps"][hit[2]]["vid"]
    tracks = episode_media(st, vid)
    src = st.base + "/media/" + quote(vid)
    video, audio = tracks["video"], tracks["audio"]
    drm = {"license_server": st.base + "/license", "pssh": base64.b64encode(
        media.full("pssh", 0, 0, bytes(16), struct.pack(">I", 0))).decode()} if st.drm else None
    return ok({"type": "dash", "op_start": 60000, "op_end": 150000, "dash": {
        "duration": MEDIA_MS, "drm": drm,
        "video": [{"bandwidth": len(video[0]) * 8000 // MEDIA_MS, "codecs": "avc1.42C00A", "frame_rate": "24000/1001",
                   "height": media.H, "width": media.W, "mime_type": "video/mp4", "sar": "1:1", "timescale": media.FPS_NUM,
                   "size": len(video[0]), "segment_base": {"initialization": video[1], "index_range": video[2]},
                   "source": [{"offset": 0, "url": src + "/video.mp4"}]}],
        "audio": [{"simple_rate": media.RATE, "bandwidth": len(audio[0]) * 8000 // MEDIA_MS, "codecs": "mp4a.40.2",
                   "mime_type": "audio/mp4", "size": len(audio[0]),
                   "segment_base": {"initialization": audio[1], "index_range": audio[2]},
                   "source": [{"offset": 0, "url": src + "/audio.mp4"}]}]}}), []

def api_init(st, body, uid, sid):
    # One byte, then the video file from its start to the end of its index range; the same for audio.
    hit = find_vid(st, body)
    if hit is None:
        return ok(code=404, msg="vid not found"), []
    tracks = episode_media(st, hit[0]["seasons"][hit[1]]["eps"][hit[2]]["vid"])
    out = b""
    for name in ("video", "audio"):
        data, _, index = tracks[name]
        out += b"\x01" + data[:int(index.split("-")[1]) + 1]
    return out, []

def api_subs(st, body, uid, sid):
    # A line every 5 s of the episode, shown for 4 s, in each language the show lists.
    hit = find_vid(st, body)
    lang = get_str(body, "lang")
    if hit is None or lang not in hit[0].get("subs", []):
        return ok(code=404, msg="no subtitles"), []
    return media.sub_list([(n * 5000, n * 5000 + 4000, f"[{lang}] line {n + 1}") for n in range(MEDIA_MS // 5000)]), []

def session_cookie(sid):
    return ("Set-Cookie", f"session={sid}; Path=/; Max-Age={SESSION_AGE};")

def api_access_token(st, body, uid, sid):
    code = get_str(body, "code")
    get_str(body, "href")
    invite = get_str(body, "invite")
    now = time.time()
    with st.lock:
        target = None
        c = st.oauth_codes.pop(code, None) if code else None
        if c and c[1] >= now:
            target = c[0]
        elif code:
            target = next((a["uid"] for a in st.accounts.values() if a.get("token") and a["token"] == code), None)
    if target is None:
        return {"code": 40001, "msg": "invalid code"}, []
    if st.data["config"].get("invite") and invite not in st.data.get("invite_codes", []):
        return {"code": 10004, "msg": "invite code mismatch"}, []
    return ok(code=10000), [session_cookie(st.new_session(target))]

def api_user(st, body, uid, sid):
    a = st.accounts.get(uid, {})
    with st.lock:
        if sid in st.sessions:
            st.sessions[sid][1] = time.time() + SESSION_AGE
    return ok({k: a.get(k, d) for k, d in (("avatar", ""), ("nickname", ""), ("sign", ""), ("type", 10),
                                           ("uid", uid), ("homepage", f"{st.base}/user/{uid}"))},
              code=10000), [session_cookie(sid)]

def api_logout(st, body, uid, sid):
    with st.lock:
        st.sessions.pop(sid, None)
    return ok(code=10000), []

def subject_of(st, body):
    if body.get("subject_id") is None and body.get("vid") is not None:
        hit = find_vid(st, body)
        return hit[0]["seasons"][hit[1]]["id"] if hit else None
    s = get_int(body, "subject_id", req=True)
    return s if s in st.by_subject else None

EMPTY_COLLECTION = {"comment": "", "private": False, "stars": 0, "status": 0, "tags": []}

def api_collection(st, body, uid, sid):
    subject = subject_of(st, body)
    if subject is None:
        return {"code": 404, "msg": "subject not found"}, []
    typ = get_int(body, "type", None, -1, 5)  # -1 keep status, 0 remove, 1..5 wish/watched/doing/on hold/dropped
    with st.lock:
        cur = dict(st.collections.get((uid, subject)) or EMPTY_COLLECTION)
        if typ is not None:
            if typ == 0:
                cur = dict(EMPTY_COLLECTION)
            else:
                # -1 keeps the status (a subject not yet collected becomes 2, "watched")
                cur["status"] = typ if typ > 0 else (cur["status"] or 2)
                if "rating" in body:
                    cur["stars"] = get_int(body, "rating", 0, 0, 10)
                if "comment" in body:
                    cur["comment"] = get_str(body, "comment")
                if "tags" in body:  # a string of space/comma separated tags, or a list
                    tags = body["tags"] if isinstance(body["tags"], list) else re.split(r"[\s,，]+", get_str(body, "tags"))
                    cur["tags"] = [str(t).strip() for t in tags if str(t).strip()]
                if "private" in body:
                    cur["private"] = get_bool(body, "private")
            st.collections[(uid, subject)] = cur
    return ok(cur, code=10000), []

def api_process(st, body, uid, sid):
    subject = subject_of(st, body)
    ep = get_int(body, "ep_id", req=True)
    hit = st.by_ep.get(ep)
    if subject is None or hit is None or hit[0]["seasons"][hit[1]]["id"] != subject:
        return {"code": 404, "msg": "episode not found"}, []
    typ = get_int(body, "type", None, 0, 5)  # 0 none, 1 wish, 2 watched, 3 dropped
    with st.lock:
        if typ is not None:
            st.progress[(uid, subject, ep)] = typ
        return ok({"status": st.progress.get((uid, subject, ep), 0)}, code=10000), []

def api_subscribe(st, body, uid, sid):
    subject = subject_of(st, body)
    if subject is None:
        return {"code": 404, "msg": "subject not found"}, []
    mode = get_int(body, "mode") if "mode" in body else get_int(body, "type")
    with st.lock:
        if mode == 1:
            st.subscribed.add((uid, subject))
        elif mode == 2:
            st.subscribed.discard((uid, subject))
        elif mode not in (None, 0):
            raise BadRequest("mode must be 1 (subscribe) or 2 (unsubscribe)")
        return ok({"subscribe": (uid, subject) in st.subscribed}, code=10000), []

def api_comments(st, body, uid, sid):
    ep = get_int(body, "episode_id", req=True)
    hit = st.by_ep.get(ep)
    if hit is None:
        return {"code": 404, "msg": "episode not found"}, []
    items = st.data.get("comments", [])
    return ok({"episode_id": ep, "subject_id": hit[0]["seasons"][hit[1]]["id"], "list": items,
               "total": len(items)}, code=10000), []

def api_report(st, body, uid, sid):
    msg = get_str(body, "message")
    trace = secrets.token_hex(8)
    with st.lock:
        st.reports.append({"trace_id": trace, "message": msg[:20000], "uid": uid})
        del st.reports[:-50]
    return ok(), [("x-trace-id", trace)]

API = {
    "/mobile/config": api_config, "/serve/home": api_home, "/serve/history": api_history,
    "/serve/schedule": api_schedule, "/mobile/suggest": api_suggest, "/serve/info": api_info,
    "/serve/mpd": api_mpd, "/serve/init": api_init, "/serve/subs": api_subs,
    "/bgm/access_token": api_access_token, "/bgm/user": api_user, "/bgm/logout": api_logout,
    "/bgm/collection": api_collection, "/bgm/process": api_process, "/bgm/subscribe": api_subscribe,
    "/bgm/comments": api_comments, "/mobile/report": api_report,
}
NEEDS_LOGIN = {"/bgm/user", "/bgm/logout", "/bgm/collection", "/bgm/process", "/bgm/subscribe", "/bgm/comments"}

# ---------------------------------------------------------------- HTTP handler
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "PrirerenStub/1.0"
    store: Store = None

    def log_message(self, fmt, *args):
        if VERBOSE:
            sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))

    def do_GET(self): self.dispatch("GET")
    def do_POST(self): self.dispatch("POST")
    def do_HEAD(self): self.dispatch("HEAD")

    def dispatch(self, method):
        try:
            self.method = method
            self.url = urlsplit(self.path)
            self.query = parse_qs(self.url.query, keep_blank_values=True)
            self.cookies = {}
            for part in ";".join(self.headers.get_all("Cookie", [])).split(";"):
                if "=" in part:
                    k, v = part.split("=", 1)
                    self.cookies[k.strip()] = v.strip()
            self.body = self.read_body() if method == "POST" else b""
            self.route()
        except BadRequest as e:
            self.close_connection = True
            self.reply(400, {"code": 400, "msg": str(e) or "bad request"})
        except (ConnectionError, TimeoutError):
            self.close_connection = True
        except Exception as e:  # never let one request take the server down
            traceback.print_exc(file=sys.stderr)
            self.close_connection = True
            try:
                self.reply(500, {"code": 500, "msg": type(e).__name__})
            except Exception:
                pass

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            raise BadRequest("chunked bodies are not supported; send Content-Length")
        n = self.headers.get("Content-Length") or "0"
        if not n.isdigit() or int(n) > MAX_BODY:
            raise BadRequest("bad Content-Length")
        return self.rfile.read(int(n))

    def reply(self, status, body=b"", ctype=None, headers=()):
        if isinstance(body, (dict, list)):
            body, ctype = json.dumps(body, ensure_ascii=False).encode(), ctype or "application/json; charset=utf-8"
        elif isinstance(body, str):
            body, ctype = body.encode(), ctype or "text/html; charset=utf-8"
        self.send_response(status)
        self.send_header("Content-Type", ctype or "application/octet-stream")
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        if self.close_connection:
            self.send_header("Connection", "close")
        self.end_headers()
        if self.method != "HEAD":
            self.wfile.write(body)

    def form(self):
        """Query string merged with a urlencoded body; body values win unless empty."""
        try:
            f = parse_qs(self.body.decode("utf-8"), keep_blank_values=True, strict_parsing=False)
        except UnicodeDecodeError:
            raise BadRequest("form is not UTF-8")
        out = {k: v[0] for k, v in self.query.items()}
        out.update({k: v[0] for k, v in f.items() if v[0] != "" or k not in out})
        return out

    # ------------------------------------------------------------ routing
    def route(self):
        p, m, st = self.url.path, self.method, self.store
        if p == "/mobile/android" and m == "POST":
            return self.api()
        if p == "/__stub/control" and m == "POST":
            return self.control()
        if p == "/__stub/state":
            with st.lock:
                return self.reply(200, dict(st.control_state(), reports=list(st.reports), licences=list(st.licences)))
        if p == "/__stub/cert" and self.server.tls is not None:
            return self.reply(200, self.server.cert_pem, "application/x-pem-file")
        if p == "/__stub/captcha":
            return self.reply(200, st.captcha, "text/plain; charset=utf-8")
        if p.startswith("/img/"):
            name = p[5:]
            w, h = (60, 80) if "cover" in name else (120, 40) if "banner" in name or "announce" in name else (48, 48)
            return self.reply(200, make_png(w, h, name), "image/png", [("Cache-Control", "max-age=3600")])
        if p == "/download/app.apk":
            return self.reply(200, st.apk, "application/vnd.android.package-archive",
                              [("Content-Disposition", "attachment; filename=app.apk")])
        if p == "/login" and m in ("GET", "HEAD"):
            return self.login_page()
        if p == "/signup/captcha":
            return self.reply(200, make_png(80, 30, "captcha" + st.captcha), "image/png",
                              [("Cache-Control", "no-store")])
        if p == "/FollowTheRabbit" and m == "POST":
            return self.login_submit()
        if p == "/oauth/authorize":
            return self.authorize()
        media_path = re.fullmatch(r"/media/([^/]+)/(video|audio)\.mp4", p)
        if media_path:
            return self.media_file(media_path.group(1), media_path.group(2))
        if p == "/license" and m == "POST":
            return self.licence()
        return self.site_page(p)

    def api(self):
        st = self.store
        nl = self.body.find(b"\n")
        if nl < 0:
            raise BadRequest("payload must be '<url>\\n<json>'")
        try:
            full = self.body[:nl].decode("utf-8").strip()
            raw = self.body[nl + 1:].strip()
            body = json.loads(raw.decode("utf-8")) if raw else {}
        except (UnicodeDecodeError, ValueError):
            raise BadRequest("payload is not UTF-8 URL + JSON")
        if not isinstance(body, dict):
            raise BadRequest("request JSON must be an object")
        path = urlsplit(full).path.rstrip("/") or "/"
        ver = re.search(r"/(\d+(?:\.\d+)+)", self.headers.get("X-Agent") or "")
        if not ver or vtuple(ver.group(1)) < vtuple(st.min_version):
            return self.reply(406, {"version": "9.9.9", "app_down_page": st.data["config"].get("app_down_page", "")})
        if st.skew_ms:
            return self.reply(403, {"code": 403, "msg": "clock skew"},
                              headers=[("x-server-time", str(int(time.time() * 1000) + st.skew_ms))])
        fn = API.get(path)
        if fn is None:
            return self.reply(404, {"code": 404, "msg": "no such endpoint: " + path})
        sid = (self.headers.get("X-Session") or "").strip()
        uid = st.session_uid(sid)
        if uid is None and (path in NEEDS_LOGIN or (path == "/serve/info" and st.need_login)):
            return self.reply(401, {"code": 401, "msg": "login required"})
        env, headers = fn(st, body, uid, sid)
        return self.reply(200, env, headers=headers)

    def control(self):
        st = self.store
        try:
            c = json.loads(self.body.decode("utf-8") or "{}")
        except (UnicodeDecodeError, ValueError):
            raise BadRequest("control body must be JSON")
        if not isinstance(c, dict):
            raise BadRequest("control body must be a JSON object")
        with st.lock:
            if c.get("reset"):
                st.reset()
            if "skew_ms" in c:
                st.skew_ms = get_int(c, "skew_ms")
            if "min_version" in c:
                v = get_str(c, "min_version")
                if not re.fullmatch(r"\d+(\.\d+)*", v):
                    raise BadRequest("min_version must look like 1.2.3")
                st.min_version = v
            if "need_login" in c:
                st.need_login = get_bool(c, "need_login")
            if "captcha" in c:
                st.captcha = get_str(c, "captcha") or st.captcha
            if "drm" in c:
                st.drm = get_bool(c, "drm")
            if "app_version" in c:
                set_app_version(st, get_str(c, "app_version"))
            return self.reply(200, st.control_state())

    # ------------------------------------------------------------ media mirror and licence
    def media_file(self, vid, name):
        if vid not in self.store.by_vid:
            return self.reply(404, page("Not found", "no such episode"))
        data = episode_media(self.store, vid)[name][0]
        ctype = "video/mp4" if name == "video" else "audio/mp4"
        m = re.fullmatch(r"bytes=(\d+)-(\d*)", self.headers.get("Range") or "")
        if not m:
            return self.reply(200, data, ctype, [("Accept-Ranges", "bytes")])
        start = int(m.group(1))
        end = min(int(m.group(2)) if m.group(2) else len(data) - 1, len(data) - 1)
        if start > end:
            return self.reply(416, b"", headers=[("Content-Range", f"bytes */{len(data)}")])
        return self.reply(206, data[start:end + 1], ctype,
                          [("Content-Range", f"bytes {start}-{end}/{len(data)}"), ("Accept-Ranges", "bytes")])

    def licence(self):
        # Checks the signed licence request (x-license-acquire = hex FNV-1a 64 of the claims JSON the
        # app signs); the stand-in holds no content keys, so even a well-signed request is refused.
        h = {k: self.headers.get(k) for k in ("x-vid", "x-session", "x-license-date", "x-license-acquire")}
        if None in h.values() or not h["x-license-date"].isdigit():
            verdict, status = "missing headers", 400
        else:
            claims = json.dumps({"t": int(h["x-license-date"]), "vid": h["x-vid"], "session": h["x-session"]},
                                separators=(",", ":"), ensure_ascii=False).encode()
            digest = 0xCBF29CE484222325
            for b in claims:
                digest = ((digest ^ b) * 0x100000001B3) & 0xFFFFFFFFFFFFFFFF
            good = h["x-license-acquire"] == f"{digest:016x}"
            verdict, status = ("no content keys", 403) if good else ("bad signature", 401)
        with self.store.lock:
            self.store.licences.append([h["x-vid"], verdict])
        return self.reply(status, {"code": status, "msg": verdict})

    # ------------------------------------------------------------ rating site
    def html_error(self, text):
        return self.reply(200, page("Error", f'<div class="message">{esc(text)}</div>\n<a href="/login">Login</a>'))

    def login_page(self):
        st = self.store
        sec, fh = secrets.token_hex(8), secrets.token_hex(4)
        with st.lock:
            st.sec_ids[sec] = fh
        body = ('<form id="loginForm" name="login" method="post" action="/FollowTheRabbit">\n'
                f'<input type="hidden" name="formhash" value="{fh}">\n'
                f'<input type="hidden" name="referer" value="{esc(st.base)}/">\n'
                '<input type="email" name="email" placeholder="Email">\n'
                '<input type="password" name="password" placeholder="Password">\n'
                f'<img id="captcha_img" src="/signup/captcha?{int(time.time() * 1000)}" alt="captcha">\n'
                '<input type="text" name="captcha_challenge_field">\n'
                '<input type="submit" name="loginsubmit" value="登录">\n</form>')
        return self.reply(200, page("Login", body), headers=[
            ("Set-Cookie", f"chii_sec_id={sec}; path=/; domain={BIND}; HttpOnly")])

    def login_submit(self):
        st, f = self.store, self.form()
        sec = self.cookies.get("chii_sec_id", "")
        with st.lock:
            fh = st.sec_ids.get(sec)
        if fh is None:
            return self.html_error("登录会话已过期，请刷新页面 (session expired)")
        if f.get("formhash") != fh:
            return self.html_error("表单已过期，请刷新页面 (bad formhash)")
        if f.get("captcha_challenge_field", "").strip().lower() != st.captcha.lower():
            return self.html_error("验证码错误 (wrong captcha)")
        email = f.get("email", "").strip().lower()
        acc = next((a for a in st.accounts.values() if a.get("email", "").lower() == email and email), None)
        if acc is None or acc.get("password") != f.get("password"):
            return self.html_error("用户名或密码错误 (wrong email or password)")
        sid = secrets.token_hex(12)
        with st.lock:
            st.web_sids[sid] = [acc["uid"], secrets.token_hex(4)]
        loc = f.get("referer") or "/"
        return self.reply(302, page("Redirect", f'<a href="{esc(loc)}">continue</a>'), headers=[
            ("Location", loc), ("Set-Cookie", f"chii_sid={sid}; path=/; domain={BIND}")])

    def authorize(self):
        st, f = self.store, self.form()
        with st.lock:
            w = st.web_sids.get(self.cookies.get("chii_sid", ""))
        if w is None:
            return self.reply(200, page("Login required", '<div class="message">请先登录 (please log in)</div>\n'
                                                         '<a href="/login">Login</a>'))
        client_id = f.get("client_id", "")
        if not client_id:
            return self.reply(400, page("Bad request", "client_id is required"))
        redirect = f.get("redirect_uri") or st.base + "/oauth/callback"
        if self.method != "POST":
            act = "/oauth/authorize?" + self.url.query
            body = (f'<p>{esc(client_id)} wants to access your account.</p>\n'
                    f'<form method="post" action="{esc(act)}">\n'
                    f'<input type="hidden" name="formhash" value="{w[1]}">\n'
                    f'<input type="hidden" name="redirect_uri" value="">\n'
                    f'<input type="hidden" name="client_id" value="{esc(client_id)}">\n'
                    '<input type="submit" name="submit" value="授权">\n</form>')
            return self.reply(200, page("Authorize", body))
        if f.get("formhash") != w[1]:
            return self.html_error("授权失败 (bad formhash)")
        code = secrets.token_hex(10)
        with st.lock:
            st.oauth_codes[code] = [w[0], time.time() + 600]
        loc = redirect + ("&" if "?" in redirect else "?") + "code=" + code
        return self.reply(302, page("Redirect", f'<a href="{esc(loc)}">continue</a>'), headers=[("Location", loc)])

    def site_page(self, p):
        st = self.store
        if self.method not in ("GET", "HEAD"):
            return self.reply(405, page("Method not allowed", "405"), headers=[("Allow", "GET")])
        m = re.fullmatch(r"/(user|subject|character|person|ep|watch)/([^/]+)/?", p)
        if m:
            kind, key = m.group(1), m.group(2)
            title = f"{kind} {key}"
            if kind == "user" and key.isdigit() and int(key) in st.accounts:
                title = st.accounts[int(key)].get("nickname", title)
            elif kind == "subject" and key.isdigit() and int(key) in st.by_subject:
                show, si = st.by_subject[int(key)]
                title = show["seasons"][si]["title"].get("ja", title)
            elif kind == "watch" and key in st.by_vid:
                show, si, ei = st.by_vid[key]
                title = show["seasons"][si]["title"].get("ja", "") + " " + str(show["seasons"][si]["eps"][ei].get("volume", ""))
            return self.reply(200, page(title, f"<h1>{esc(title)}</h1>\n<img src=\"/img/ad_banner.png\" alt=\"ad\">"))
        simple = {"/": ("Home", '<h1>Stand-in site</h1>\n<a href="/login">Login</a> <a href="/download">Download</a>'),
                  "/signup": ("Sign up", "<h1>Sign up</h1>\n<p>Registration is closed in the stand-in.</p>"),
                  "/download": ("Download", '<h1>Download</h1>\n<a href="/download/app.apk">app.apk</a> '
                                f'version {esc(st.data["config"]["app"].get("version", ""))}'),
                  "/help": ("Help", "<h1>Help</h1>\n<p>Usage notes.</p>"),
                  "/agreement": ("Agreement", "<h1>User agreement</h1>"),
                  "/privacy": ("Privacy", "<h1>Privacy policy</h1>")}
        if p == "/oauth/callback":
            return self.reply(200, page("Callback", f"<p>code={esc(self.query.get('code', [''])[0])}</p>"))
        if p in simple:
            return self.reply(200, page(*simple[p]))
        return self.reply(404, page("Not found", "404 Not Found"))

class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True
    tls = None   # set when openssl made a certificate: HTTPS is answered on the same port

    def finish_request(self, request, client_address):
        # The app asks for covers and thumbnails as https:... URLs; a TLS hello is answered with TLS.
        if self.tls is not None and request.recv(1, socket.MSG_PEEK) == b"\x16":
            request = self.tls.wrap_socket(request, server_side=True)
        super().finish_request(request, client_address)

    def make_tls(self):
        """A self-signed certificate for 127.0.0.1 (GET /__stub/cert gives it to the tests' trust store)."""
        folder = tempfile.mkdtemp(prefix="stub-tls-")
        cert, key = os.path.join(folder, "cert.pem"), os.path.join(folder, "key.pem")
        try:
            subprocess.run(["openssl", "req", "-x509", "-newkey", "ec", "-pkeyopt", "ec_paramgen_curve:prime256v1",
                            "-nodes", "-keyout", key, "-out", cert, "-days", "30", "-subj", "/CN=127.0.0.1",
                            "-addext", "subjectAltName=IP:127.0.0.1"], check=True, capture_output=True)
        except (OSError, subprocess.CalledProcessError):
            return
        self.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        self.tls.load_cert_chain(cert, key)
        with open(cert, encoding="ascii") as f:
            self.cert_pem = f.read()

    def handle_error(self, request, client_address):
        if VERBOSE:
            super().handle_error(request, client_address)

def main():
    global VERBOSE
    ap = argparse.ArgumentParser(description="Stand-in for the app's API server and rating site.")
    ap.add_argument("--port", type=int, default=0, help="0 picks a free port")
    ap.add_argument("--data", default=str(__import__("pathlib").Path(__file__).with_name("data.json")))
    ap.add_argument("--verbose", action="store_true")
    a = ap.parse_args()
    VERBOSE = a.verbose
    httpd = Server((BIND, a.port), Handler)
    httpd.make_tls()
    port = httpd.server_address[1]
    Handler.store = Store(a.data, f"{BIND}:{port}")
    print(f"READY {port}", flush=True)
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()

if __name__ == "__main__":
    main()
