#!/usr/bin/env python3
"""Stub content server: a small working stand-in for the app's content servers, which can't be had
here. It answers the SMS update, online SMS, picture and download-count calls from the content in
data.json beside it and the request's form fields, and serves each picture as a small solid-colour
PNG. Download counts live while it runs. Usage: python3 stubs/server.py [port] (default 80, on
127.0.0.1); stubs/hosts points the app's host names at it."""
import json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
IMAGES = {img["server_id"]: img for img in DATA["images"]}
SIZES = {"full": 64, "preview": 24, "uni": 40}
downloads = {}


def png(colour, size):
    row = b"\0" + bytes.fromhex(colour) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def number(form, name):
    try:
        return int(form.get(name, ["0"])[0])
    except ValueError:
        return 0


def paths(img):
    return {kind: "images/%s/%d.png" % (folder, img["server_id"])
            for kind, folder in (("url", "full"), ("preview", "preview"), ("uni", "uni"))}


def sms_update(form):
    """indiasms2.php: what is newer than the phone's last message and category."""
    quote_index, cat_index = number(form, "quote_index"), number(form, "cat_index")
    cats = DATA["sms_categories"]
    names = {c["cat_id"]: c["cat_name"] for c in cats}
    new_sms = [s for s in DATA["sms"] if s["sms_id"] > quote_index]
    counts = {}
    for s in new_sms:
        counts[s["cat_id"]] = counts.get(s["cat_id"], 0) + 1
    return {"catlist": [c for c in cats if c["cat_id"] > cat_index],
            "list": [{k: s[k] for k in ("sms_id", "sms", "cat_id", "lang_id")} for s in new_sms],
            "update": [{"cat_id": c, "cat_name": names.get(c, ""), "count": n} for c, n in counts.items()],
            "on_topcat": [{"cat_id": c["cat_id"], "on_top": c["on_top"]} for c in cats]}


def category_sms(form):
    """indiasmsdemo_sms.php: the messages of one category."""
    cat_id = number(form, "cat_id")
    return {"list": [{"sms_id": s["sms_id"], "sms": s["sms"]} for s in DATA["sms"] if s["cat_id"] == cat_id]}


def new_images(form):
    """url2: picture categories and images newer than the phone's last ones."""
    cat_id, img_id = number(form, "cat_id"), number(form, "img_id")
    return {"newcat": [c for c in DATA["image_categories"] if c["cat_id"] > cat_id],
            "images": [dict({k: i[k] for k in ("image_id", "cat_id", "lang_id", "server_id")}, **paths(i))
                       for i in DATA["images"] if i["image_id"] > img_id]}


def recommended(form):
    """rating: the recommended images."""
    by_id = {i["image_id"]: i for i in DATA["images"]}
    return {"images": [dict({"image_id": n, "server_id": by_id[n]["server_id"]}, **paths(by_id[n]))
                       for n in DATA["recommended"]]}


def category_images(form):
    """url: the images of one picture category."""
    cat_id = number(form, "cat_id")
    names = {c["cat_id"]: c["cat_name"] for c in DATA["image_categories"]}
    return {"images": [{"image_id": i["image_id"], "url": paths(i)["url"], "cat_name": names[cat_id]}
                       for i in DATA["images"] if i["cat_id"] == cat_id]}


def download(form):
    """download.php: counts one more download of a known image."""
    server_id = number(form, "server_id")
    if server_id not in IMAGES:
        return {"success": 0}
    downloads[server_id] = downloads.get(server_id, 0) + 1
    return {"success": 1}


ROUTES = {"/indiasms2.php": sms_update, "/indiasmsdemo_sms.php": category_sms, "/newimages.php": new_images,
          "/recommended.php": recommended, "/images.php": category_images, "/download.php": download}


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, form):
        path = urlparse(self.path).path
        if path in ROUTES:
            return self.reply(200, "application/json; charset=utf-8",
                              json.dumps(ROUTES[path](form), ensure_ascii=False).encode("utf-8"))
        if path == "/downloads":
            return self.reply(200, "text/plain", str(downloads.get(number(form, "server_id"), 0)).encode())
        parts = path.strip("/").split("/")
        if len(parts) == 3 and parts[0] == "images" and parts[1] in SIZES and parts[2].endswith(".png"):
            img = IMAGES.get(int(parts[2][:-4])) if parts[2][:-4].isdigit() else None
            if img:
                return self.reply(200, "image/png", png(img["colour"], SIZES[parts[1]]))
        self.reply(404 if path != "/" else 200, "text/plain", b"stub content server\n")

    def do_GET(self):
        self.answer(parse_qs(urlparse(self.path).query))

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = parse_qs(self.rfile.read(length).decode("utf-8")) if length else {}
        self.answer(form)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 80), Handler).serve_forever()
