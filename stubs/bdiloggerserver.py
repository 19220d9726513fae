#!/usr/bin/env python3
# Stand-in for the BDILogger upload and policy servers (Loglib.ServerHost), which can't be had.
# host.Device starts it once for the JVM and sets the setting bdilogger.host to the address that it
# prints first on stdout. It takes the gzip'd HandsetLogPKT uploads (POST, packetType 11001),
# decodes the envelope and the BDIPayload in each attachment, and keeps the records, which
# GET /received lists as JSON. GET /api/appstatusdetail answers the logger policy; PUT /policy
# with {"log_enabled": "false"} changes it and gives it a new version. It exits when its stdin
# (the JVM that started it) is gone.
import gzip, json, os, struct, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs


def strings(*names):
    return {i + 1: (name, 'str') for i, name in enumerate(names)}


# The messages as the app's Wire classes declare them: tag -> (name, type); [type] is repeated.
TIMESTAMP = {1: ('ts', 'int'), 2: ('tz', 'sint')}
EVENT = {**strings('category', 'action', 'label'), 4: ('value', 'int'), 5: ('valuex', 'double'),
         6: ('valuey', 'double'), 7: ('valuez', 'double')}
BDI_PAYLOAD = {1: ('sn', 'uint'), 2: ('record', TIMESTAMP), 3: ('send', TIMESTAMP), 10: ('tracker', 'str'),
               11: ('app', strings('id', 'package', 'name', 'vercode', 'vername', 'lang')),
               15: ('user', strings('id', 'name', 'email', 'provider')), 22: ('attr', [strings('label', 'extra')]),
               30: ('event', EVENT), 31: ('error', strings('level', 'reason', 'exception', 'stacktrace')),
               32: ('timing', 'sint'), 40: ('client', {1: ('session', strings('id', 'category', 'label'))})}
LOG_PAYLOAD = {1: ('app_id', 'str'), 2: ('category', 'str'), 3: ('timestamp', 'int'),
               4: ('attachment', BDI_PAYLOAD), 5: ('data', 'str')}
HANDSET_LOG_PKT = {1: ('version', 'str'), 3: ('lookup', 'int'), 4: ('check_sum', 'int'), 5: ('payload', [LOG_PAYLOAD]),
                   2: ('device_info', strings('model_id', 'device_id', 'device_SN', 'cid', 'rom_version',
                                              'sense_version', 'privacy_statement_version'))}

received = []
policy = {'version': '1', 'settings': {'log_enabled': 'true'}}
lock = threading.Lock()


def varint(data, i):
    result = shift = 0
    while True:
        b = data[i]
        result |= (b & 0x7f) << shift
        shift += 7
        i += 1
        if not b & 0x80:
            return result, i


def decode(data, schema):
    """Protocol buffers wire format: each field is a varint key (tag, wire type), then its value."""
    msg, i = {}, 0
    while i < len(data):
        key, i = varint(data, i)
        wire = key & 7
        if wire == 0:
            value, i = varint(data, i)
        elif wire == 2:
            n, i = varint(data, i)
            value, i = data[i:i + n], i + n
        elif wire in (1, 5):
            n = 8 if wire == 1 else 4
            value, i = data[i:i + n], i + n
        else:
            raise ValueError('wire type %d' % wire)
        if key >> 3 not in schema:
            continue
        name, kind = schema[key >> 3]
        one = kind[0] if isinstance(kind, list) else kind
        if isinstance(one, dict):
            value = decode(value, one)
        elif one == 'str':
            value = value.decode('utf-8')
        elif one == 'int':
            value = value - (1 << 64) if value >> 63 else value
        elif one == 'sint':
            value = (value >> 1) ^ -(value & 1)
        elif one == 'double':
            value = struct.unpack('<d', value)[0]
        if isinstance(kind, list):
            msg.setdefault(name, []).append(value)
        else:
            msg[name] = value
    return msg


class Handler(BaseHTTPRequestHandler):

    def log_message(self, fmt, *a):
        sys.stderr.write('bdilogger %s %s\n' % (self.command, self.path))

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        with lock:
            if url.path == '/received':
                return self.reply(200, received)
            if url.path == '/api/appstatusdetail' and q.get('category') and q.get('app'):
                status = 'UP_TO_DATE' if q.get('version') == policy['version'] else 'UPDATE_FOUND'
                return self.reply(200, dict(policy, status=status))
        self.reply(404, {'error': 'no such endpoint: GET %s' % self.path})

    def do_PUT(self):
        body = json.loads(self.rfile.read(int(self.headers.get('Content-Length') or 0)) or '{}')
        if self.path != '/policy':
            return self.reply(404, {'error': 'no such endpoint: PUT %s' % self.path})
        with lock:
            policy['settings'] = dict(policy['settings'], **body)
            policy['version'] = str(int(policy['version']) + 1)
            self.reply(200, policy)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if self.headers.get('packetSource') != '6801' or self.headers.get('packetType') != '11001':
            return self.reply(400, {'error': 'not a handset log packet'})
        try:
            if self.headers.get('Content-Encoding') == 'gzip':
                body = gzip.decompress(body)
            pkt = decode(body, HANDSET_LOG_PKT)
        except (OSError, EOFError, ValueError, IndexError, struct.error) as e:
            return self.reply(400, {'error': 'bad packet: %s' % e})
        if 'device_info' not in pkt:
            return self.reply(400, {'error': 'no device info'})
        envelope = {k: v for k, v in pkt.items() if k != 'payload'}
        with lock:
            received.extend(dict(p, envelope=envelope) for p in pkt.get('payload', []))
        self.reply(200, {'received': len(pkt.get('payload', []))})

    def reply(self, status, result):
        data = json.dumps(result).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def watch_launcher():
    sys.stdin.read()
    os._exit(0)


server = ThreadingHTTPServer(('127.0.0.1', 0), Handler)
server.daemon_threads = True
print('http://127.0.0.1:%d' % server.server_address[1], flush=True)
threading.Thread(target=watch_launcher, daemon=True).start()
server.serve_forever()
