"""Stand-in for the shop's REST API server, used to run the app locally.

This is NOT the real server. It serves the paths the app's endpoints call
(see src/main/java/com/zalralix/ebkit/rest/endpoint/) with replies shaped the
way those endpoints parse them, computed from api_data.json. Tokens issued and
task submissions are kept in memory for the life of the process only.

    python3 stubs/api_server.py --port 8089 [--data path/to/api_data.json]
"""

import argparse
import copy
import json
import os
import re
import secrets
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit


class NotFound(Exception):
    """Raised by a handler to answer 404 with {"errors": [message]}."""


class Shop:
    """The data file plus the state changed by requests, guarded by one lock."""

    def __init__(self, data):
        self.data = data
        self.tasks = copy.deepcopy(data["tasks"])
        self.tokens = set()
        self.lock = threading.Lock()

    # -- look-ups -----------------------------------------------------------

    def user_by_employee(self, employee):
        for user in self.data["users"]:
            if user["empl_name"] == employee:
                return user
        raise NotFound("Unknown employee " + employee)

    def require_store(self, store):
        if store not in self.data["stores"]:
            raise NotFound("Unknown store " + store)

    def product(self, code):
        """A product by item number or UPC."""
        for product in self.data["products"]:
            if code in (product["item_no"], product["upc"]):
                return product
        raise NotFound("Product not found: " + code)

    def find_product(self, code):
        try:
            return self.product(code)
        except NotFound:
            return None

    def tag(self, code):
        for tag in self.data["tags"]:
            if code.upper() in (tag["tag"].upper(), tag["id"]):
                return tag
        raise NotFound("Unknown tag " + code)

    def voucher(self, store, vou_no):
        for voucher in self.data["vouchers"]:
            if voucher["store_code"] == store and voucher["vou_no"] == vou_no:
                return voucher
        return None


def hasmkd(product):
    return "Y" if product["pricestatus"] != "Normal" else "N"


# -- handlers: each takes (shop, body, *path params) and returns (status, reply)

def login(shop, body):
    for user in shop.data["users"]:
        if user["user"] == body.get("user") and user["password"] == body.get("password"):
            fields = ("rpro_full_name", "empl_name", "empl_id", "groups")
            return 200, {"userAuthSuccess": True, "userData": {f: user[f] for f in fields}}
    return 200, {"userAuthSuccess": False}


def stores(shop, body, employee):
    user = shop.user_by_employee(employee)
    return 200, {"data": {code: shop.data["stores"][code] for code in user["stores"]}}


def tasks(shop, body, store):
    shop.require_store(store)
    with shop.lock:
        return 200, {"data": [copy.deepcopy(t) for t in shop.tasks if t["store_code"] == store]}


def submit_task(shop, body, task_id):
    with shop.lock:
        task = next((t for t in shop.tasks if t["id"] == task_id), None)
        if task is None:
            raise NotFound("Unknown task " + task_id)
        task["status"] = "submitted"
        task["store_comment"] = body.get("store_comment", "")
        task["employee_code"] = body.get("employee_code", "")
        task["files"] = body.get("files", [])
        task["submitted_date"] = datetime.now().strftime("%Y-%m-%d %H:%M:%S")
        return 200, {"message": ["Task submitted"], "data": copy.deepcopy(task)}


def app_version(shop, body):
    return 200, {"data": dict(shop.data["app_version"])}


def list_dcs(shop, body):
    return 200, {"data": [dict(d) for d in shop.data["dcs"]]}


def dcs_products(shop, body, store, dcs):
    shop.require_store(store)
    found = [{"item_no": p["item_no"], "description1": p["description1"],
              "imgurl": shop.data["image_base_url"] + p["item_no"]}
             for p in shop.data["products"] if p["dcs_code"] == dcs]
    if not found:
        raise NotFound("No products for DCS " + dcs)
    return 200, {"data": found}


def pims_product(shop, body, code):
    p = shop.product(code)
    info = {"itemid": p["item_no"], "qty_per_case": p["qty_per_case"],
            "description1": p["description1"], "item_sid": p["item_sid"],
            "price1": p["price1"], "price2": p["price2"], "pricestatus": p["pricestatus"],
            "dc_qty": p["dc_qty"], "description2": p["description2"], "dcs_code": p["dcs_code"]}
    return 200, {"data": {"rpro_info": [info],
                          "product_information": p["product_information"],
                          "ebt_item": p["item_no"],
                          "tags": [dict(shop.tag(code)) for code in p["tags"]]}}


def pims_tag(shop, body, code):
    tag = shop.tag(code)["tag"]
    products = [{"id": p["id"], "ebt_description": p["description1"], "ebt_item": p["item_no"]}
                for p in shop.data["products"] if tag in p["tags"]]
    return 200, {"data": {"products": products}}


def product_info(shop, body, code):
    p = shop.product(code)
    return 200, {"data": {"id": p["item_no"], "dcs": p["dcs_code"], "description": p["description1"],
                          "hasmkd": hasmkd(p), "price1": p["price1"], "price2": p["price2"]}}


def slips(shop, body, store):
    found = [{k: v[k] for k in ("code_from", "strname_from", "created_date", "vou_no",
                                "slip_no", "po_no", "transferdesc")}
             for v in shop.data["vouchers"] if v["store_code"] == store]
    if not found:
        return 200, {"message": ["No slip found"]}
    return 200, {"message": ["Slip found"], "data": found}


def slip_products(shop, body, store, vou_no):
    voucher = shop.voucher(store, vou_no)
    if voucher is None:
        return 200, {"response_code": 404, "message": "Voucher %s not found for store %s" % (vou_no, store)}
    lines = []
    for line in voucher["lines"]:
        p = shop.product(line["item_no"])
        lines.append({"qty": line["qty"], "description1": p["description1"], "item_no": p["item_no"],
                      "vou_no": vou_no, "code": p["upc"], "dcs_code": p["dcs_code"],
                      "hasmkd": hasmkd(p), "price1": p["price1"], "price2": p["price2"]})
    return 200, {"response_code": 200, "data": lines}


def batch_product_info(shop, body):
    found, missing = [], []
    for entry in body.get("products") or []:
        code = str(entry.get("itemid", "")) if isinstance(entry, dict) else str(entry)
        p = shop.find_product(code)
        if p is None:
            missing.append(code)
        else:
            found.append({"itemid": p["item_no"], "upc": p["upc"], "description1": p["description1"],
                          "dcs_code": p["dcs_code"], "price1": p["price1"], "price2": p["price2"],
                          "pricestatus": p["pricestatus"]})
    return 200, {"data": found, "not_found": missing}


def offline_count(shop, body):
    return 200, {"data": {"count": len(shop.data["products"])}}


SEG = r"([^/]+)"
ROUTES = [
    ("POST", r"/api/v1/rprousers/auth", login),
    ("GET", r"/sa/stores/" + SEG, stores),
    ("GET", r"/api/v1/storetodo/by-store-code/" + SEG, tasks),
    ("POST", r"/api/v1/storetodo/submit-task-v2/" + SEG, submit_task),
    ("GET", r"/api/v1/tablet/version/ebkit", app_version),
    ("GET", r"/api/v1/rproproducts/list-all-dcs", list_dcs),
    ("GET", r"/api/v1/rproproducts/dcs-products/%s/%s" % (SEG, SEG), dcs_products),
    ("GET", r"/api/v1/pims/product/" + SEG, pims_product),
    ("GET", r"/api/v1/pims/tag/" + SEG, pims_tag),
    ("GET", r"/api/v1/rproproducts/product-info/" + SEG, product_info),
    ("GET", r"/api/v1/ecom/slip/products/%s/%s" % (SEG, SEG), slip_products),
    ("GET", r"/api/v1/ecom/slip/" + SEG, slips),
    ("POST", r"/api/v1/rproproducts/batch-product-info", batch_product_info),
    ("GET", r"/api/v1/rproproducts/offline/count", offline_count),
]


class Handler(BaseHTTPRequestHandler):
    shop = None  # set in main()

    def do_GET(self):
        self.dispatch()

    do_POST = do_PUT = do_DELETE = do_PATCH = do_GET

    def dispatch(self):
        path = urlsplit(self.path).path.rstrip("/") or "/"
        body = self.read_body()
        if self.command == "POST" and path == "/auth":
            return self.issue_token(body)
        if self.headers.get("X-Auth-Token") not in self.shop.tokens:
            return self.reply(403, {"errors": ["Missing or invalid X-Auth-Token"]})
        for method, pattern, handler in ROUTES:
            match = re.fullmatch(pattern, path)
            if match and method == self.command:
                params = [unquote(p) for p in match.groups()]
                try:
                    return self.reply(*handler(self.shop, body, *params))
                except NotFound as e:
                    return self.reply(404, {"errors": [str(e)]})
        self.reply(404, {"errors": ["No route for %s %s" % (self.command, path)]})

    def issue_token(self, body):
        pair = {"username": body.get("username"), "password": body.get("password")}
        if pair not in self.shop.data["api_clients"]:
            return self.reply(401, {"errors": ["Invalid API credentials"]})
        token = secrets.token_hex(20)
        with self.shop.lock:
            self.shop.tokens.add(token)
        self.reply(200, {"token": token})

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        if not length:
            return {}
        try:
            body = json.loads(self.rfile.read(length).decode("utf-8"))
        except ValueError:
            return {}
        return body if isinstance(body, dict) else {}

    def reply(self, status, obj):
        data = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("[api-stub] %s\n" % (fmt % args))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Local stand-in for the shop's API server.")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--data", default=os.path.join(here, "api_data.json"))
    args = parser.parse_args()

    with open(args.data, encoding="utf-8") as f:
        Handler.shop = Shop(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    sys.stderr.write("[api-stub] serving %s on http://127.0.0.1:%d\n" % (args.data, args.port))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
