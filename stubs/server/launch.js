// Stand-in for the app's realtime database server, which can't be had here: npm firebase-server
// behind TLS on 127.0.0.1:443, for the real legacy Firebase client.
// Usage: node launch.js <host> <dir>. Makes a certificate for <host> and a PKCS12 truststore
// <dir>/truststore.p12 (password "changeit") for the client's JVM, then prints "ready". Each line on
// stdin then sets the database's security rules, {"rules": {...}}, as its owner would; "rules" acknowledges it.
const { execFileSync } = require('child_process');
const fs = require('fs');
const https = require('https');
const path = require('path');
const FirebaseServer = require('firebase-server');

const [host, dir] = process.argv.slice(2);
fs.mkdirSync(dir, { recursive: true });
const key = path.join(dir, 'server.key'), cert = path.join(dir, 'server.crt'), store = path.join(dir, 'truststore.p12');
execFileSync('openssl', ['req', '-x509', '-newkey', 'ec', '-pkeyopt', 'ec_paramgen_curve:prime256v1', '-nodes',
  '-keyout', key, '-out', cert, '-days', '2', '-subj', '/CN=' + host, '-addext', 'subjectAltName=DNS:' + host],
  { stdio: 'ignore' });
fs.rmSync(store, { force: true });
execFileSync('keytool', ['-importcert', '-noprompt', '-alias', 'stand-in', '-file', cert, '-keystore', store,
  '-storetype', 'PKCS12', '-storepass', 'changeit'], { stdio: 'ignore' });

const server = https.createServer({ key: fs.readFileSync(key), cert: fs.readFileSync(cert) });
server.listen(443, '127.0.0.1', () => {
  const database = new FirebaseServer({ server }, host);
  // firebase-server answers neither unlisten (n) nor stats (s): acknowledge them as the real server does
  database.wss.on('connection', (ws) => ws.on('message', (data) => {
    try {
      const message = JSON.parse(data.toString());
      if (message.t === 'd' && (message.d.a === 'n' || message.d.a === 's')) {
        ws.send(JSON.stringify({ t: 'd', d: { r: message.d.r, b: { s: 'ok', d: {} } } }));
      }
    } catch (e) {
      // a frame count or part of a longer message
    }
  }));
  require('readline').createInterface({ input: process.stdin }).on('line', (line) => {
    database.setRules(JSON.parse(line));
    console.log('rules');
  });
  console.log('ready');
});
