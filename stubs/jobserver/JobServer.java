/*
 * Keeps jobs and tasks in memory, in two concurrent maps keyed by id, and each task's files in its
 * own folder under a temporary directory. The last upload a job needs starts it on its own thread,
 * which runs the non-upload tasks in order. Each task reads the files of the tasks that its input
 * names within the same job. Finished and error states are set under the job's monitor and
 * followed by notifyAll, so the wait routes can block on that monitor for up to five minutes and
 * then report whatever state holds. JSON replies other than errors wrap their content in a data
 * object.
 */
package jobserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the outside document-job service (a CloudConvert-like API of jobs made of named
 * tasks) that the app's job client ({@code jobs.ApiService}) talks to. It listens on 127.0.0.1 and
 * does each task for real with {@link DocumentTasks} (JVM PDFBox and Apache POI).
 * <p>
 * Routes, under {@code /v2}: {@code POST /jobs} creates a job from {@code {"tasks": {name: {operation,
 * input, ...}}}}; {@code GET /jobs/{id}} and {@code GET /jobs/{id}/wait}; {@code GET /tasks/{id}} and
 * {@code GET /tasks/{id}/wait}; {@code PUT /upload/{taskId}} takes an import task's file;
 * {@code GET /files/{taskId}/{name}} gives an export task's file. A job runs once all its import
 * tasks have their file; its tasks run in the order they were given, and a failed task fails the
 * job with its message.
 * <p>
 * Start: {@code new JobServer(0).start()} (a free port), then point the app at {@link #getBaseUrl()}
 * through the system property {@code docreader.jobs.url}; or run {@link #main} (port 8089 unless
 * given), the address the app's {@code job_api_url} resource names.
 */
public final class JobServer {
    private static final long WAIT_MILLIS = 5 * 60 * 1000L;

    private final HttpServer server;
    private final File workDir;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public JobServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/v2/", this::handle);
        workDir = Files.createTempDirectory("jobserver").toFile();
    }

    public JobServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API's base address, e.g. {@code http://127.0.0.1:8089/v2}. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2";
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JobServer jobServer = new JobServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("Job server at " + jobServer.getBaseUrl());
    }

    // ---- model ----

    private final class Job {
        final String id = UUID.randomUUID().toString();
        final Map<String, Task> tasks = new LinkedHashMap<>();
        String status = "waiting";

        synchronized JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("status", status);
            JsonArray array = new JsonArray();
            for (Task task : tasks.values()) array.add(task.toJson());
            json.add("tasks", array);
            return json;
        }
    }

    private final class Task {
        final String id = UUID.randomUUID().toString();
        final Job job;
        final String name;
        final JsonObject spec;
        final List<String> input = new ArrayList<>();
        String status = "waiting";
        String message;
        File file;

        Task(Job job, String name, JsonObject spec) {
            this.job = job;
            this.name = name;
            this.spec = spec;
            JsonElement in = spec.get("input");
            if (in != null && in.isJsonArray()) {
                for (JsonElement e : in.getAsJsonArray()) input.add(e.getAsString());
            } else if (in != null) {
                input.add(in.getAsString());
            }
        }

        String operation() {
            return spec.has("operation") ? spec.get("operation").getAsString() : "";
        }

        String field(String key) {
            JsonElement e = spec.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("id", id);
            json.addProperty("name", name);
            json.addProperty("operation", operation());
            json.addProperty("status", status);
            if (message != null) json.addProperty("message", message);
            JsonObject links = new JsonObject();
            links.addProperty("self", getBaseUrl() + "/tasks/" + id);
            json.add("links", links);
            JsonObject result = new JsonObject();
            if (operation().equals("import/upload") && status.equals("waiting")) {
                JsonObject form = new JsonObject();
                form.addProperty("url", getBaseUrl() + "/upload/" + id);
                result.add("form", form);
            }
            if (operation().equals("export/url") && status.equals("finished")) {
                JsonArray files = new JsonArray();
                JsonObject f = new JsonObject();
                f.addProperty("filename", file.getName());
                f.addProperty("url", getBaseUrl() + "/files/" + id + "/" + file.getName());
                files.add(f);
                result.add("files", files);
            }
            json.add("result", result);
            return json;
        }
    }

    // ---- running a job ----

    private void run(Job job) {
        synchronized (job) {
            job.status = "processing";
        }
        for (Task task : job.tasks.values()) {
            if (task.operation().equals("import/upload")) continue;
            synchronized (job) {
                task.status = "processing";
            }
            try {
                List<File> inputs = new ArrayList<>();
                for (String name : task.input) {
                    Task in = job.tasks.get(name);
                    if (in == null || in.file == null) throw new IOException("task " + task.name + ": no input " + name);
                    inputs.add(in.file);
                }
                File out = perform(task, inputs);
                synchronized (job) {
                    task.file = out;
                    task.status = "finished";
                    job.notifyAll();
                }
            } catch (Exception e) {
                synchronized (job) {
                    task.status = "error";
                    task.message = String.valueOf(e.getMessage());
                    for (Task other : job.tasks.values()) {
                        if (!other.status.equals("finished") && other != task) {
                            other.status = "error";
                            other.message = "an earlier task failed";
                        }
                    }
                    job.status = "error";
                    job.notifyAll();
                }
                return;
            }
        }
        synchronized (job) {
            job.status = "finished";
            job.notifyAll();
        }
    }

    private File perform(Task task, List<File> inputs) throws Exception {
        File dir = new File(workDir, task.id);
        dir.mkdirs();
        String inFormat = task.field("input_format");
        if (inFormat == null && !inputs.isEmpty()) inFormat = extension(inputs.get(0));
        switch (task.operation()) {
            case "optimize": {
                File out = new File(dir, "compressed." + inFormat);
                DocumentTasks.compress(one(inputs), inFormat, out);
                return out;
            }
            case "convert": {
                String outFormat = task.field("output_format");
                File out = new File(dir, "converted." + outFormat);
                DocumentTasks.convert(one(inputs), inFormat, outFormat, out);
                return out;
            }
            case "merge": {
                File out = new File(dir, "merged.pdf");
                DocumentTasks.merge(inputs, out);
                return out;
            }
            case "repair": {
                File out = new File(dir, "repaired." + inFormat);
                DocumentTasks.repair(one(inputs), inFormat, out);
                return out;
            }
            case "watermark": {
                File out = new File(dir, "watermarked." + inFormat);
                DocumentTasks.watermark(inputs.get(0), inputs.size() > 1 ? inputs.get(1) : null, task.spec, out);
                return out;
            }
            case "export/url": {
                String name = task.field("filename");
                File out = new File(dir, name != null && !name.isEmpty() ? new File(name).getName() : one(inputs).getName());
                Files.copy(one(inputs).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return out;
            }
            default:
                throw new UnsupportedOperationException("unsupported operation " + task.operation());
        }
    }

    private static File one(List<File> inputs) throws IOException {
        if (inputs.size() != 1) throw new IOException("one input expected, got " + inputs.size());
        return inputs.get(0);
    }

    static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String[] parts = exchange.getRequestURI().getPath().substring("/v2/".length()).split("/");
            if (method.equals("POST") && parts.length == 1 && parts[0].equals("jobs")) {
                createJob(exchange);
            } else if (method.equals("GET") && parts.length >= 2 && parts[0].equals("jobs")) {
                Job job = jobs.get(parts[1]);
                if (job == null) { send(exchange, 404, error("no job " + parts[1])); return; }
                if (parts.length == 3 && parts[2].equals("wait")) {
                    waitFor(job, () -> job.status.equals("finished") || job.status.equals("error"));
                }
                send(exchange, 200, data(job.toJson()));
            } else if (method.equals("GET") && parts.length >= 2 && parts[0].equals("tasks")) {
                Task task = tasks.get(parts[1]);
                if (task == null) { send(exchange, 404, error("no task " + parts[1])); return; }
                if (parts.length == 3 && parts[2].equals("wait")) {
                    waitFor(task.job, () -> task.status.equals("finished") || task.status.equals("error"));
                }
                JsonObject json;
                synchronized (task.job) { json = task.toJson(); }
                send(exchange, 200, data(json));
            } else if ((method.equals("PUT") || method.equals("POST")) && parts.length == 2 && parts[0].equals("upload")) {
                upload(exchange, tasks.get(parts[1]));
            } else if (method.equals("GET") && parts.length == 3 && parts[0].equals("files")) {
                Task task = tasks.get(parts[1]);
                if (task == null || task.file == null || !task.status.equals("finished")) {
                    send(exchange, 404, error("no file"));
                    return;
                }
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, task.file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(task.file.toPath(), out);
                }
            } else {
                send(exchange, 404, error("no route " + method + " " + exchange.getRequestURI().getPath()));
            }
        } catch (Exception e) {
            send(exchange, 500, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void createJob(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject specs = body.getAsJsonObject("tasks");
        if (specs == null || specs.size() == 0) {
            send(exchange, 422, error("a job needs tasks"));
            return;
        }
        Job job = new Job();
        for (Map.Entry<String, JsonElement> entry : specs.entrySet()) {
            Task task = new Task(job, entry.getKey(), entry.getValue().getAsJsonObject());
            job.tasks.put(task.name, task);
            tasks.put(task.id, task);
        }
        jobs.put(job.id, job);
        send(exchange, 201, data(job.toJson()));
    }

    private void upload(HttpExchange exchange, Task task) throws IOException {
        if (task == null || !task.operation().equals("import/upload") || !task.status.equals("waiting")) {
            send(exchange, 404, error("no upload task waiting"));
            return;
        }
        File dir = new File(workDir, task.id);
        dir.mkdirs();
        File file = new File(dir, "upload");
        try (InputStream in = exchange.getRequestBody()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Job job = task.job;
        boolean ready;
        synchronized (job) {
            task.file = file;
            task.status = "finished";
            ready = job.tasks.values().stream()
                    .filter(t -> t.operation().equals("import/upload"))
                    .allMatch(t -> t.status.equals("finished"));
            job.notifyAll();
        }
        if (ready) new Thread(() -> run(job), "job-" + job.id).start();
        JsonObject json;
        synchronized (job) { json = task.toJson(); }
        send(exchange, 201, data(json));
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Job job, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        synchronized (job) {
            while (!condition.holds()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return;
                job.wait(left);
            }
        }
    }

    private static JsonObject data(JsonObject json) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", json);
        return wrapper;
    }

    private static JsonObject error(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
