#!/usr/bin/env python3
# Stand-in for the social server that R.string.socialserver_api_url names (SocialServerService): the
# signed-in user's friends, their day totals and day summaries, and each user's activity uploads.
# host.Device starts it on this machine; it serves plain HTTP on -host/-port and keeps its people in
# the JSON file -store (in memory when none is given). It exits when its stdin closes.
# - Who calls: the session token that the local server stand-in (raw/server) gives at sign-in begins
#   with the account's guid ("<guid>-<random>"). The product's backend looked up its own tokens; here
#   the two stand-ins share that form. A call without such a token is answered 419 (session expired).
# - Who is whose friend: the backend matched the users' Facebook and Google+ friends, which can't be
#   had here. POST /admin/people [{"guid","name","socialType","socialId","avatarUrl","profile",
#   "friends":[guid]}] records people and their friendships (both ways); the tests seed them so.
# - Activity: POST /active/ae keeps the user's day total (in the uploader's time zone) and builds
#   that day's summary hour by hour from what each upload adds to the total.
import json, os, sys, threading, time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

args = dict(a.lstrip('-').split('=', 1) for a in sys.argv[1:] if '=' in a)
STORE = args.get('store')
lock = threading.Lock()
people = {}
MODES = ('1', '2', '3')  # walk, run, bike: the modes a day summary keeps apart; steps of others go to 0


def load():
    try:
        with open(STORE) as f:
            people.update(json.load(f))
    except (OSError, TypeError, ValueError):
        pass


def save():
    if STORE:
        with open(STORE + '.tmp', 'w') as f:
            json.dump(people, f)
        os.replace(STORE + '.tmp', STORE)


def day_of(seconds, offset):
    """The day and hour at that moment in the given time zone, e.g. ('sum_2015_03_07', 9)."""
    local = datetime.fromtimestamp(int(seconds) + int(offset), timezone.utc)
    return local.strftime('sum_%Y_%m_%d'), local.hour


def person(guid):
    return people.setdefault(str(guid), {'guid': str(guid), 'friends': [], 'days': {}})


def social(p):
    return {k: p[k] for k in ('guid', 'name', 'socialType', 'socialId', 'avatarUrl') if k in p}


class ApiError(Exception):
    def __init__(self, code, message):
        self.code, self.message = code, message


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *a):
        sys.stderr.write('social %s %s\n' % (self.command, self.path))

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get('Content-Length') or 0)
        body = json.loads(self.rfile.read(length) or 'null') if length else None
        try:
            with lock:
                result = self.route(self.command, url.path, query, body)
                save()
            self.reply(200, result)
        except ApiError as e:
            self.reply(e.code, {'code': e.code, 'error': e.message})

    do_POST = do_PUT = do_GET

    def reply(self, status, result):
        data = (result if isinstance(result, str) else json.dumps(result)).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'text/plain' if isinstance(result, str) else 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def caller(self):
        guid = (self.headers.get('X-Htc-Session-Token') or '').split('-', 1)[0]
        if not guid.isdigit():
            raise ApiError(419, 'session expired')
        return person(guid)

    def route(self, method, path, q, body):
        if path == '/admin/people' and method == 'POST':
            for entry in body or []:
                p = person(entry['guid'])
                p.update({k: v for k, v in entry.items() if k not in ('guid', 'friends', 'days')})
                for other in entry.get('friends', []):
                    for a, b in ((p, person(other)), (person(other), p)):
                        if b['guid'] not in a['friends']:
                            a['friends'].append(b['guid'])
                            a['friends_since'] = int(time.time() * 1000)
            return 'ok'
        me = self.caller()
        friends = [person(g) for g in me['friends']]
        if path == '/friends' and method == 'GET':
            return {'timestamp': me.get('friends_since', 0), 'friends': [social(f) for f in friends]}
        if path == '/summary/ae' and method == 'GET':
            day, _ = day_of(q.get('ts', time.time()), q.get('tz', 0))
            out = []
            for f in friends:
                status = social(f)
                if day in f['days']:
                    status['data'] = {'steps': f['days'][day]['total'], 'timestamp': f['days'][day]['timestamp']}
                if 'profile' in f:
                    status['profile'] = f['profile']
                out.append(status)
            return out
        if path == '/friends/doc/ae' and method == 'GET':
            if q.get('uid') not in me['friends']:
                raise ApiError(404, 'not a friend: %s' % q.get('uid'))
            record = person(q['uid'])['days'].get(q.get('docid'))
            if record is None:
                raise ApiError(404, 'document not found: %s' % q.get('docid'))
            steps = dict({'0': {}}, **{m: {} for m in MODES})
            for mode, hours in record['steps'].items():
                steps[mode] = hours
            return {'docdata': {'type': 3, 'timestamp': record['timestamp'] - 1262304000,
                                'day_summary': {'mode_time': {m: {} for m in MODES}, 'steps': steps, 'pokes': {}}}}
        if path == '/active/ae' and method == 'POST':
            if not isinstance(body, dict) or 'steps' not in body or 'timestamp' not in body:
                raise ApiError(400, 'steps and timestamp are expected')
            day, hour = day_of(body['timestamp'], body.get('timezone', 0))
            record = me['days'].setdefault(day, {'total': 0, 'timestamp': 0, 'steps': {}})
            added = float(body['steps']) - record['total']
            if added > 0:
                hours = record['steps'].setdefault(str(body.get('type')) if str(body.get('type')) in MODES else '0', {})
                hours[str(hour)] = hours.get(str(hour), 0) + added
                record['total'] = float(body['steps'])
            record['timestamp'] = max(record['timestamp'], int(body['timestamp']))
            return 'ok'
        raise ApiError(404, 'no such endpoint: %s %s' % (method, path))


def watch_launcher():
    """The host keeps the server's stdin open; when the host's process is gone, the server goes too."""
    sys.stdin.read()
    os._exit(0)


load()
server = ThreadingHTTPServer((args.get('host', '127.0.0.1'), int(args.get('port', 18080))), Handler)
server.daemon_threads = True
print('listening on %s:%d' % server.server_address[:2], flush=True)
threading.Thread(target=watch_launcher, daemon=True).start()
server.serve_forever()
